package app.config;

/** Parameters of AES-EAX: the IV size in bytes. */
public final class EaxParams {
  public final int ivSize;

  /**
   * The value is not checked, so any int is accepted, zero included.
   */
  public EaxParams(int ivSize) {
    this.ivSize = ivSize;
  }

  public final int getIvSize() {
    return ivSize;
  }
}
