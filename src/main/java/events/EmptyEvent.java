/*
 * Event that carries nothing beyond the player passed to the base class.
 */
package events;

import player.VideoPlayer;

/**
 * basic empty event
 */
public class EmptyEvent extends BaseEvent {
    public EmptyEvent(VideoPlayer player) {
        super(player);
    }
}
