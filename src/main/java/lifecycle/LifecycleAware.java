package lifecycle;

/**
 * Releases its player when the host is destroyed.
 */
public interface LifecycleAware {
    /**
     * After this returns, the released player should not be used again.
     */
    void onDestroy();
}
