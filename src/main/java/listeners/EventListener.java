package listeners;

import events.BaseEvent;

/**
 * Takes the page's events of one kind enum as a bridge parses them; the dispatchers are these
 * listeners.
 */
public interface EventListener<T extends Enum<T>> {
    /**
     * T ties each listener to one kind enum; the event's class varies by kind.
     */
    void onPlayerEvent(T type, BaseEvent event);
}
