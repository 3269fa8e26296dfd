package lifecycle;

/**
 * Observes the host pausing and resuming.
 */
public interface PlaybackLifecycle {
    void onPause();

    void onResume();
}
