/*
 * Wraps a list of strings, passing get and size straight to it; iteration from any index goes
 * through a StringListIterator.
 */
package app.config;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/** A read-only view of a list of strings. */
public final class StringList extends AbstractList<String> {
  public final List<String> delegate;

  public StringList(List<String> delegate) {
    this.delegate = delegate;
  }

  /**
   * Returns the wrapped list itself, so any change made through it shows in this view.
   */
  public static List<String> getDelegate(StringList list) {
    return list.delegate;
  }

  @Override
  public String get(int index) {
    return delegate.get(index);
  }

  @Override
  public int size() {
    return delegate.size();
  }

  @Override
  public Iterator<String> iterator() {
    return listIterator(0);
  }

  @Override
  public ListIterator<String> listIterator(int index) {
    return new StringListIterator(this, index);
  }
}
