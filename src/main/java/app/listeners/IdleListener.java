package app.listeners;

import events.ConfigEvent;
import events.Trackable;

/**
 * Receives PlaybackEvent.IDLE; the event holds the state the player left.
 */
public interface IdleListener extends Trackable {
    /**
     * The event's state is the one the player was in before going idle.
     */
    void onIdle(ConfigEvent evt);
}
