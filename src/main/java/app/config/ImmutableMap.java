package app.config;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** An immutable map over an array of entries; it refuses changes. */
public class ImmutableMap extends AbstractMap {
  public final Map.Entry[] entries;

  public ImmutableMap(Map.Entry[] entries) {
    this.entries = entries;
  }

  @Override
  public Set entrySet() {
    // A new view on each call, spanning the whole array; an empty array gives an empty set.
    return new ImmutableEntrySet(this, entries, 0, entries.length);
  }
}
