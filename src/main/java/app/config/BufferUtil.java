package app.config;

import java.nio.ByteBuffer;

public final class BufferUtil {

  /**
   * Chunks are joined in order: {1,2} and {3} give {1,2,3}, and no chunks give an empty array.
   */
  public static byte[] concat(byte[]... chunks) {
    int length = 0;
    for (byte[] chunk : chunks) {
      length += chunk.length;
    }
    byte[] result = new byte[length];
    int pos = 0;
    for (byte[] chunk : chunks) {
      System.arraycopy(chunk, 0, result, pos, chunk.length);
      pos += chunk.length;
    }
    return result;
  }

  /** Writes {@code len} bytes of {@code in} XOR {@code keystream} to {@code out}. */
  public static void xor(ByteBuffer out, ByteBuffer in, ByteBuffer keystream, int len) {
    // All three buffers advance by len. Each must have len bytes remaining, or get and put throw.
    for (int i = 0; i < len; i++) {
      out.put((byte) (in.get() ^ keystream.get()));
    }
  }
}
