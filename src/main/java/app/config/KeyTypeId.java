package app.config;

import java.util.Arrays;

/** The bytes that identify a key type: its type URL in ASCII. */
public final class KeyTypeId {
  private final byte[] bytes;

  /**
   * Keep the array unchanged afterwards: equals and hashCode follow its contents.
   */
  public KeyTypeId(byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof KeyTypeId && Arrays.equals(bytes, ((KeyTypeId) o).bytes);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(bytes);
  }
}
