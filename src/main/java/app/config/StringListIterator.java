/*
 * Read-only ListIterator over a StringList's backing list. Navigation and index queries go to a
 * delegate iterator opened at the start index, while remove, set and add always throw
 * UnsupportedOperationException.
 */
package app.config;

import java.util.ListIterator;

/** Read-only iterator over the list backing a {@link StringList}. */
public final class StringListIterator implements ListIterator<String> {

  public final ListIterator<String> delegate;
  public final StringList list;
  public final int startIndex;

  public StringListIterator(StringList stringList, int index) {
    this.list = stringList;
    this.startIndex = index;
    // The delegate starts at index, so the first next() returns the element at that index and
    // nextIndex() first reports that index.
    this.delegate = StringList.getDelegate(stringList).listIterator(index);
  }

  @Override
  public boolean hasNext() {
    return delegate.hasNext();
  }

  @Override
  public String next() {
    return delegate.next();
  }

  @Override
  public boolean hasPrevious() {
    return delegate.hasPrevious();
  }

  @Override
  public String previous() {
    return delegate.previous();
  }

  @Override
  public int nextIndex() {
    return delegate.nextIndex();
  }

  @Override
  public int previousIndex() {
    return delegate.previousIndex();
  }

  /**
   * Every mutator rejects each call, so the backing list can't be changed through this iterator.
   */
  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void set(String value) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void add(String value) {
    throw new UnsupportedOperationException();
  }
}
