/*
 * Read-only entry-set view of an ImmutableMap. Its size comes from a stored count, and iteration
 * and array copying go through the list view built as an EntrySetList. Membership is answered by
 * lookups in the backing map, not by scanning the entries array.
 */
package app.config;

import java.util.Iterator;
import java.util.Map;

/** Entry set view over the entries of an {@link ImmutableMap}. */
public final class ImmutableEntrySet extends ImmutableSet {
  public final transient Object[] entries;
  public final transient ImmutableMap map;
  public final transient int size;

  @Override
  public final int copyIntoArray(Object[] dst, int offset) {
    return this.asList().copyIntoArray(dst, offset);
  }

  @Override
  public final boolean contains(Object o) {
    if (o instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) o;
      Object key = entry.getKey();
      Object value = entry.getValue();
      // An entry matches only if its value is non-null and equals the map's value for its key, so
      // an entry with a null value is never contained.
      return value != null && value.equals(this.map.get(key));
    }
    return false;
  }

  @Override
  public final int size() {
    return this.size;
  }

  @Override
  public final Iterator iterator() {
    return this.asList().listIterator(0);
  }

  @Override
  public final ImmutableCollection createAsList() {
    return new EntrySetList(this);
  }

  @Override
  public final ImmutableListIterator entryIterator() {
    return this.asList().listIterator(0);
  }

  /**
   * Static accessors expose the stored count and entries array to other classes.
   */
  public static int sizeOf(ImmutableEntrySet set) {
    return set.size;
  }

  public static Object[] entriesOf(ImmutableEntrySet set) {
    return set.entries;
  }

  public ImmutableEntrySet(ImmutableMap map, Object[] array, int start, int size) {
    this.map = map;
    this.entries = array;
    this.size = size;
  }
}
