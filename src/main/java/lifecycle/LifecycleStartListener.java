package lifecycle;

/**
 * Called when the host starts.
 */
public interface LifecycleStartListener {
    /**
     * Takes no arguments; called once the host has started.
     */
    void start();
}
