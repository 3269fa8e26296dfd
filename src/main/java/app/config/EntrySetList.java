/*
 * Presents the entries of an ImmutableEntrySet as a list that refuses changes, reading its size
 * and entry array through ImmutableEntrySet's static accessors.
 */
package app.config;

import java.util.Iterator;

/** The entries of an {@link ImmutableEntrySet} read as a list. */
public final class EntrySetList extends ImmutableCollection {
  public final ImmutableEntrySet entrySet;

  public EntrySetList(ImmutableEntrySet entrySet) {
    this.entrySet = entrySet;
  }

  @Override
  public final int size() {
    return ImmutableEntrySet.sizeOf(entrySet);
  }

  @Override
  public final Iterator iterator() {
    return listIterator(0);
  }

  public final ImmutableListIterator listIterator(int index) {
    // The iterator stops at size(), not at the length of the entry array.
    return new ImmutableListIterator(ImmutableEntrySet.entriesOf(entrySet), size(), index);
  }
}
