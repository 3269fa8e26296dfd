/*
 * Holds an AES-EAX key's version, params and key bytes. The fields are package-private so that
 * AesEaxKeyFormatBuilder can set them.
 */
package app.config;

/** An AES-EAX key: its version, parameters and key bytes. */
public final class AesEaxKeyFormat extends MessageBase {
  private static final AesEaxKeyFormat DEFAULT_INSTANCE = new AesEaxKeyFormat();

  static {
    MessageBase.registerDefaultInstance(AesEaxKeyFormat.class, DEFAULT_INSTANCE);
  }

  int version;
  /**
   * A new format starts with IV size 0 and empty key bytes.
   */
  EaxParams params = new EaxParams(0);
  ByteBlob keyValue = ByteBlob.EMPTY;

  /**
   * Each builder starts from the shared default instance.
   */
  public static AesEaxKeyFormatBuilder newBuilder() {
    return new AesEaxKeyFormatBuilder(DEFAULT_INSTANCE);
  }

  public final EaxParams getParams() {
    return params;
  }

  public final ByteBlob getKeyValue() {
    return keyValue;
  }
}
