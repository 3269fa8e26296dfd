package barcode;

public abstract class BarcodeException extends Exception {

  // True when running under the Surefire test runner
  public static final boolean IS_TEST_RUN = System.getProperty("surefire.test.class.path") != null;
  public static final StackTraceElement[] EMPTY_STACK_TRACE = {};

  /**
   * Skips stack capture so construction stays cheap; returns null, not this.
   */
  @Override
  public final synchronized Throwable fillInStackTrace() {
    return null;
  }

}
