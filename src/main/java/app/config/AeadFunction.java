package app.config;

/** An AEAD operation on a plaintext and its associated data. */
public interface AeadFunction {
  /**
   * Unlike AeadPrimitive.encrypt, this declares no checked exception.
   */
  byte[] apply(byte[] plaintext, byte[] associatedData);
}
