package lifecycle;

/**
 * Called when the host is destroyed.
 */
public interface LifecycleDestroyListener {
    void onDestroy();
}
