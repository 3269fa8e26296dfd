/*
 * Accepts only AES key sizes of 16 or 32 bytes; any other value, including 24 or zero, throws
 * InvalidAlgorithmParameterException.
 */
package app.config;

import java.security.InvalidAlgorithmParameterException;

public final class KeySizeValidator {

  public static void validateAesKeySize(int sizeInBytes) throws InvalidAlgorithmParameterException {
    if (sizeInBytes != 16 && sizeInBytes != 32) {
      throw new InvalidAlgorithmParameterException(
          "invalid key size " + sizeInBytes + "; only 128-bit and 256-bit AES keys are supported");
    }
  }
}
