package app.config;

import java.security.GeneralSecurityException;

/** Authenticated encryption with associated data. */
public interface AeadPrimitive {
  /**
   * This declares GeneralSecurityException, so callers must handle a failed encryption.
   */
  byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;
}
