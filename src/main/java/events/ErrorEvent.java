/*
 * Event with no fields of its own; it carries only the inherited player.
 */
package events;

import player.VideoPlayer;

public class ErrorEvent extends BaseEvent {

    public ErrorEvent(VideoPlayer player) {
        super(player);
    }
}
