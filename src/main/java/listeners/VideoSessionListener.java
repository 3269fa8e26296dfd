package listeners;

/**
 * Told when a native provider is ready to play.
 */
public interface VideoSessionListener {
    /**
     * Takes no arguments; which provider became ready is not passed.
     */
    void onProviderReady();
}
