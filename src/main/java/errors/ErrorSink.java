package errors;

/**
 * Receives the errors that the player's event logger reports.
 */
public interface ErrorSink {
    void onError(Exception e);
}
