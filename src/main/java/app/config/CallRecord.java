package app.config;

/** Holds the string that a call returned. */
public final class CallRecord {
  /**
   * Null until setResult is called.
   */
  public String result;

  public final void setResult(String result) {
    this.result = result;
  }
}
