/*
 * Holds a fixed string key and value alongside a Vmap reference.
 */
package ads.model;

public class TrackingEvent {
    public final String key;
    public final String value;
    public final Vmap event;

    public TrackingEvent(String key, String value, Vmap event) {
        this.key = key;
        this.value = value;
        this.event = event;
    }
}
