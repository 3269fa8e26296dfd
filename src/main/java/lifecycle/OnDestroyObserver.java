package lifecycle;

/**
 * Releases what it holds when the host is destroyed.
 */
public interface OnDestroyObserver {
    /**
     * After release, what it held should not be used again.
     */
    void release();
}
