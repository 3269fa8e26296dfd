package events;

/**
 * A listener of one event kind, as the public player registers it; each kind's listener interface
 * (app.listeners) is one.
 */
public interface EventCallback extends Trackable {
}
