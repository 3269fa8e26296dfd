package lifecycle;

/**
 * Observes the host's onStop.
 */
public interface OnStopObserver {
    /**
     * Runs on the host's stop; it takes no arguments.
     */
    void onStop();
}
