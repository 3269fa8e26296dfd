package lifecycle;

/**
 * Shows the error state.
 */
public interface ErrorListener {
    /**
     * Takes no arguments, so no error details reach the implementation.
     */
    void showError();
}
