package app.config;

import java.util.AbstractCollection;

/** A collection that refuses changes. */
public abstract class ImmutableCollection extends AbstractCollection {

  /** Copies the elements into {@code dst} from {@code offset} on; returns the index after the last. */
  public int copyIntoArray(Object[] dst, int offset) {
    // dst needs size() free slots from offset. For example, 3 elements at offset 2 fill slots 2..4
    // and return 5.
    for (Object element : this) {
      dst[offset++] = element;
    }
    return offset;
  }
}
