package app.config;

import java.util.Set;

/** An immutable set whose elements can also be read as a list. */
public abstract class ImmutableSet extends ImmutableCollection implements Set {

  public abstract ImmutableCollection createAsList();

  public abstract ImmutableListIterator entryIterator();

  public final EntrySetList asList() {
    // createAsList must return an EntrySetList, or this cast throws ClassCastException.
    return (EntrySetList) createAsList();
  }
}
