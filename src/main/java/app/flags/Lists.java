package app.flags;

import java.util.List;

public final class Lists {

  /** Adds the values to the list; a null value is refused. */
  public static <T> void addAll(Iterable<T> values, List<? super T> list) {
    for (T value : values) {
      // Values before the null stay added. The index is the list's size, so it counts from 0 only
      // for a list that started empty.
      if (value == null) {
        throw new NullPointerException("Element at index " + list.size() + " is null.");
      }
      list.add(value);
    }
  }
}
