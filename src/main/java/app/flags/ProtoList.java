/*
 * Keeps a repeated field's elements in an ArrayList; after makeImmutable, add, set and remove
 * throw UnsupportedOperationException, while get and size keep working.
 */
package app.flags;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** The list of a repeated field; once made immutable it refuses changes. */
public class ProtoList<T> extends AbstractList<T> {
  private final List<T> elements = new ArrayList<>();
  private boolean modifiable = true;

  public final boolean isModifiable() {
    return modifiable;
  }

  /**
   * Nothing turns the list back to modifiable; it returns this so the call can be chained.
   */
  public final ProtoList<T> makeImmutable() {
    modifiable = false;
    return this;
  }

  private void ensureModifiable() {
    if (!modifiable) {
      throw new UnsupportedOperationException();
    }
  }

  @Override
  public final T get(int index) {
    return elements.get(index);
  }

  @Override
  public final int size() {
    return elements.size();
  }

  @Override
  public final void add(int index, T element) {
    ensureModifiable();
    elements.add(index, element);
    // modCount moves only on structural changes, so open iterators fail fast after add or remove;
    // set leaves it alone.
    modCount++;
  }

  @Override
  public final T set(int index, T element) {
    ensureModifiable();
    return elements.set(index, element);
  }

  @Override
  public final T remove(int index) {
    ensureModifiable();
    modCount++;
    return elements.remove(index);
  }
}
