/*
 * Sets the fields of an AesEaxKeyFormat and returns itself so calls can be chained.
 */
package app.config;

/** Builder of {@link AesEaxKeyFormat}. */
public final class AesEaxKeyFormatBuilder extends MessageBuilderBase {

  public AesEaxKeyFormatBuilder(AesEaxKeyFormat defaultInstance) {
    super(defaultInstance);
  }

  /**
   * Each setter goes through here. After a build, it calls ensureMutable before the next write and
   * clears built, so later setters skip that step.
   */
  private AesEaxKeyFormat mutable() {
    if (built) {
      ensureMutable();
      built = false;
    }
    return (AesEaxKeyFormat) message;
  }

  public final AesEaxKeyFormatBuilder setKeyValue(ByteBlob keyValue) {
    mutable().keyValue = keyValue;
    return this;
  }

  public final AesEaxKeyFormatBuilder setParams(EaxParams params) {
    mutable().params = params;
    return this;
  }

  public final AesEaxKeyFormatBuilder setVersion(int version) {
    mutable().version = version;
    return this;
  }
}
