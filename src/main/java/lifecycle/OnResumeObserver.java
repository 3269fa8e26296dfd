package lifecycle;

/**
 * Observes the host's onResume.
 */
public interface OnResumeObserver {
    /**
     * Runs on the host's resume; it takes no arguments.
     */
    void onResume();
}
