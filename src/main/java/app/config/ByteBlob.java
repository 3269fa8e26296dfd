/*
 * copyFrom copies the array when it comes in, and toByteArray copies it when it goes out, so
 * callers never hold the stored array.
 */
package app.config;

/** An immutable sequence of bytes. */
public final class ByteBlob {
  public static final ByteBlob EMPTY = new ByteBlob(new byte[0]);

  private final byte[] bytes;

  private ByteBlob(byte[] bytes) {
    this.bytes = bytes;
  }

  public static ByteBlob copyFrom(byte[] bytes) {
    return new ByteBlob(bytes.clone());
  }

  public final byte[] toByteArray() {
    return bytes.clone();
  }
}
