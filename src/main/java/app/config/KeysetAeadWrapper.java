/*
 * AEAD over a keyset that encrypts with the primary key's primitive and passes the primary's
 * identifier and the ciphertext, in that order, to BufferUtil.concat for the output.
 */
package app.config;

import java.security.GeneralSecurityException;

/**
 * Wrapper of AEAD primitives.
 *
 */
public final class KeysetAeadWrapper implements AeadPrimitive {
  @Override
public final byte[] encrypt(final byte[] plaintext, final byte[] associatedData) throws GeneralSecurityException {
    // Without a primary there is no key to encrypt with, so this fails before any primitive is
    // called.
    if(keyset.getPrimary() == null) {
		throw new GeneralSecurityException("keyset without primary key");
	}
	return BufferUtil.concat(keyset.getPrimary().getIdentifier(), ((AeadPrimitive) keyset.getPrimary().getPrimitive()).encrypt(plaintext, associatedData));
  }

  public KeysetAeadWrapper(Keyset keysetData) {
	    this.keyset = keysetData;
	  }
  public final Keyset keyset;
}
