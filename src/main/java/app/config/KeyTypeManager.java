package app.config;

import java.security.GeneralSecurityException;
import java.util.Map;

/** Makes keys of one type from their formats. */
public abstract class KeyTypeManager {
  public final Class keyClass;

  public KeyTypeManager(Class keyClass) {
    this.keyClass = keyClass;
  }

  /** A new key for a format that {@link #validateKeyFormat} accepted. */
  public abstract Key createKey(Key format);

  public abstract Key parseKeyFormat(ByteBlob blob);

  /** The named formats (values are {@link KeyTemplateFactory}s). */
  public abstract Map keyFormats();

  /**
   * Throws for any format that createKey must not get; run it on each parsed format first.
   */
  public abstract void validateKeyFormat(Key format) throws GeneralSecurityException;
}
