package lifecycle;

/**
 * Observes the host's onPause.
 */
public interface OnPauseObserver {
    /**
     * Runs on the host's pause; it takes no arguments.
     */
    void onPause();
}
