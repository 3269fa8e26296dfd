/*
 * Key type manager for AES-EAX: it validates a format's key size and IV size, parses a format from
 * bytes, lists named templates, and creates a key. createKey fills a builder with fresh random
 * bytes whose length comes from the format, copies the format's params, and stamps version 0.
 */
package app.config;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AesEaxKeyFormatManager extends KeyTypeManager {
	@Override
	public final Key createKey(Key formatKey) {
		AesEaxKey format = (AesEaxKey) formatKey;
		AesEaxKeyFormatBuilder builder = AesEaxKeyFormat.newBuilder();
		// The length of the key material comes from the format, so a size of 32 gives 32 random
		// bytes.
		builder.setKeyValue(ByteBlob.copyFrom(Randomness.randomBytes(format.getKeySize())));
		builder.setParams(format.getParams());
		builder.setVersion(0);
		return builder.build();
	}

    @Override
    public final Key parseKeyFormat(ByteBlob blob) {
        return AesEaxKey.parseFrom(blob,
                KeyManagerRegistry.getInstance());
    }

  @Override
  public final Map keyFormats() {
    final HashMap result = new HashMap();
    result.put("", KeyTemplateFactory.create(16, 16, 1));
    result.put("AES128_EAX_RAW", KeyTemplateFactory.create(16, 16, 3));
    result.put("", KeyTemplateFactory.create(32, 16, 1));
    result.put("AES256_EAX_RAW", KeyTemplateFactory.create(32, 16, 3));
    return Collections.unmodifiableMap(result);
  }

  @Override
public final void validateKeyFormat(Key key) throws GeneralSecurityException {
    AesEaxKey keyData = (AesEaxKey) key;
    KeySizeValidator.validateAesKeySize(keyData.getKeySize());
    // Only 12 or 16 bytes pass this check, and it runs after the key size check; an IV size of 8
    // is rejected here.
    if (keyData.getParams().getIvSize() != 12 && keyData.getParams().getIvSize() != 16) {
      throw new GeneralSecurityException("invalid IV size; acceptable values have 12 or 16 bytes");
    }
  }

  public AesEaxKeyFormatManager(KeyTemplateFactory factory, Class keyClass) {
	super(keyClass);
	keyFormat = factory;
}

public final KeyTemplateFactory keyFormat;


}
