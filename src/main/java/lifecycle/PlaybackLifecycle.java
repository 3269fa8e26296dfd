package lifecycle;

/**
 * Observes the host pausing and resuming.
 */
public interface PlaybackLifecycle extends OnPauseObserver, OnResumeObserver {
}
