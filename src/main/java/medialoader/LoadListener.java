package medialoader;

/**
 * Told when a load that playback waits for starts and when it has completed.
 */
public interface LoadListener {
    void onLoadStarted();

    void onLoadCompleted();
}
