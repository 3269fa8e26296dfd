package playback.exo;

/**
 * Receives a bare event call and string key-value log entries.
 */
public interface PlayerEventTarget {
    void onEvent();
    void logEvent(String key, String value);
}
