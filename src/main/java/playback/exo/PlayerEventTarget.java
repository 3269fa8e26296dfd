package playback.exo;

/**
 * Receives a bare ready call and named plugin events with their JSON data.
 */
public interface PlayerEventTarget {
    void triggerReady();
    void triggerPluginEvent(String eventName, String data);
}
