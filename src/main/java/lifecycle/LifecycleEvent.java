package lifecycle;

/**
 * The host's lifecycle moments that players observe.
 */
public enum LifecycleEvent {
    /**
     * Declaration order is not the order the host moves through. Do not compare ordinals.
     */
    ON_PAUSE,
    ON_RESUME,
    ON_STOP,
    ON_DESTROY
}
