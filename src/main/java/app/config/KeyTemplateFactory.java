package app.config;

/** A key template: an AES-EAX key format and the output prefix type of the keys made from it. */
public final class KeyTemplateFactory {
  public final AesEaxKey format;
  public final int outputPrefixType;

  public KeyTemplateFactory(AesEaxKey format, int outputPrefixType) {
    this.format = format;
    this.outputPrefixType = outputPrefixType;
  }

  /**
   * keySize and ivSize go into the format as given; outputPrefixType stays beside the format, not
   * in it.
   */
  public static KeyTemplateFactory create(int keySize, int ivSize, int outputPrefixType) {
    return new KeyTemplateFactory(new AesEaxKey(keySize, new EaxParams(ivSize)), outputPrefixType);
  }
}
