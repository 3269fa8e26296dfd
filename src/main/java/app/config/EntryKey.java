package app.config;

/** Key of a {@link KeyManagerRegistry} entry: the message (compared by identity) and a field number. */
public final class EntryKey {
  public final Key key;
  public final int number;

  public EntryKey(Key key, int number) {
    this.key = key;
    this.number = number;
  }

  @Override
  public boolean equals(Object o) {
    // The key is compared by identity, not equals; hashCode below matches this.
    return o instanceof EntryKey && ((EntryKey) o).key == key && ((EntryKey) o).number == number;
  }

  @Override
  public int hashCode() {
    // For example, identity hash 2 and number 5 give 131075. Larger products wrap, which only
    // spreads the hash.
    return System.identityHashCode(key) * 65535 + number;
  }
}
