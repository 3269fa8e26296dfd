/*
 * Fills a new byte array of the requested size from one shared SecureRandom.
 */
package app.config;

import java.security.SecureRandom;

public final class Randomness {
  private static final SecureRandom RANDOM = new SecureRandom();

  public static byte[] randomBytes(int size) {
    byte[] bytes = new byte[size];
    RANDOM.nextBytes(bytes);
    return bytes;
  }
}
