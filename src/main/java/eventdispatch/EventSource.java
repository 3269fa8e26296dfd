package eventdispatch;

import events.BaseEvent;
import events.Trackable;

/**
 * A registry of listeners per event kind. register/subscribe are other names for addListener,
 * unregister/unsubscribe for removeListener; each returns whether the set changed.
 */
public interface EventSource {
    /**
     * Returns false when the listener is already registered for the kind; each kind keeps its own
     * set.
     */
    boolean addListener(Enum type, Trackable listener);

    /**
     * Returns false when the listener was not registered for the kind.
     */
    boolean removeListener(Enum type, Trackable listener);

    boolean register(Enum type, Trackable listener);

    boolean unregister(Enum type, Trackable listener);

    boolean subscribe(Enum type, Trackable listener);

    boolean unsubscribe(Enum type, Trackable listener);

    /**
     * Delivers the event to the listeners of its kind on the registry's handler.
     */
    void dispatch(Enum type, BaseEvent event);
}
