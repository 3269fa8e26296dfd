/*
 * Hands out one shared exception with an empty stack trace, except under Surefire test runs, where
 * each call gets a fresh instance.
 */
package barcode;

public final class PreallocatedException extends BarcodeException {

  public PreallocatedException(){
  }

  public final static PreallocatedException SHARED_INSTANCE;

  public static PreallocatedException getInstance() {
    return IS_TEST_RUN ? new PreallocatedException() : SHARED_INSTANCE;
  }

  static {
    SHARED_INSTANCE = new PreallocatedException();
    SHARED_INSTANCE.setStackTrace(EMPTY_STACK_TRACE);
  }
}
