/*
 * Walks an array both ways between index 0 and size, with position as a cursor that sits between
 * elements; every change method throws UnsupportedOperationException.
 */
package app.config;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/** A list iterator over the first {@code size} elements of an array that refuses changes. */
public final class ImmutableListIterator implements ListIterator {
  public final Object[] array;
  public final int size;
  public int position;

  public ImmutableListIterator(Object[] array, int size, int position) {
    this.array = array;
    this.size = size;
    this.position = position;
  }

  @Override
  public boolean hasNext() {
    return position < size;
  }

  @Override
  public Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // Reads the element at the cursor, then moves past it: from position 2, next returns array[2]
    // and leaves position at 3.
    return array[position++];
  }

  @Override
  public boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public Object previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    // Steps back first and then reads, so next followed by previous returns the same element
    // twice.
    return array[--position];
  }

  @Override
  public int nextIndex() {
    return position;
  }

  @Override
  public int previousIndex() {
    return position - 1;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void set(Object o) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void add(Object o) {
    throw new UnsupportedOperationException();
  }
}
