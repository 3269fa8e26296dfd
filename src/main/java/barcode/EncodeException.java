package barcode;

public final class EncodeException extends Exception {

  // No cause available means we are not wrapping the exception of another. 
  public EncodeException() {
  }

  public EncodeException(String message) {
    super(message);
  }

  /**
   * Wraps another throwable; the message is then taken from that cause.
   */
  public EncodeException(Throwable cause) {
    super(cause);
  }

}
