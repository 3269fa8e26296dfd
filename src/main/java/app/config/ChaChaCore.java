package app.config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The ChaCha block function's parts (RFC 8439). */
public final class ChaChaCore {
  /** "expand 32-byte k" */
  public static final int[] SIGMA = {0x61707865, 0x3320646e, 0x79622d32, 0x6b206574};

  /** The bytes as little-endian 32-bit words. */
  public static int[] toIntArray(byte[] input) {
    // Trailing bytes past a multiple of four are dropped: 10 bytes give 2 words.
    int[] words = new int[input.length / 4];
    ByteBuffer.wrap(input).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(words);
    return words;
  }

  /** The 20 rounds: ten column rounds each followed by a diagonal round. */
  public static void shuffleState(int[] x) {
    for (int i = 0; i < 10; i++) {
      // The four column rounds come first, then the four diagonal rounds; this order is part of
      // the cipher.
      quarterRound(x, 0, 4, 8, 12);
      quarterRound(x, 1, 5, 9, 13);
      quarterRound(x, 2, 6, 10, 14);
      quarterRound(x, 3, 7, 11, 15);
      quarterRound(x, 0, 5, 10, 15);
      quarterRound(x, 1, 6, 11, 12);
      quarterRound(x, 2, 7, 8, 13);
      quarterRound(x, 3, 4, 9, 14);
    }
  }

  private static void quarterRound(int[] x, int a, int b, int c, int d) {
    // Int addition wraps modulo 2^32, as the cipher requires.
    x[a] += x[b];
    x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
    x[c] += x[d];
    x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
    x[a] += x[b];
    x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
    x[c] += x[d];
    x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
  }
}
