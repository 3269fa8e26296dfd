/*
 * Supplies the RFC 8439 starting state and a 12-byte nonce size to the ChaCha stream cipher it
 * extends.
 */
package app.config;

import java.security.InvalidKeyException;

/** ChaCha20 with a 96-bit nonce and a 32-bit block counter (RFC 8439). */
public final class ChaCha20Cipher extends ChaChaStreamCipher {

  public ChaCha20Cipher(byte[] key, int initialCounter) throws InvalidKeyException {
    super(key, initialCounter);
  }

  @Override
  public int[] createInitialState(int[] nonce, int counter) {
    // Words 0–3 are the constants, 4–11 the eight key words, 12 the block counter and 13–15 the
    // three nonce words.
    int[] initial = new int[16];
    System.arraycopy(ChaChaCore.SIGMA, 0, initial, 0, 4);
    System.arraycopy(key, 0, initial, 4, 8);
    initial[12] = counter;
    System.arraycopy(nonce, 0, initial, 13, 3);
    return initial;
  }

  @Override
  public int getNonceSize() {
    return 12;
  }
}
