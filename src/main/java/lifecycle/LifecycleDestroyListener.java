package lifecycle;

/**
 * Observes the host being destroyed: the player and its factory are released.
 */
public interface LifecycleDestroyListener {
    /**
     * Player and factory are released here; neither is used afterwards.
     */
    void onDestroyed();
}
