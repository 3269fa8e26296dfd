/*
 * Event with no data of its own beyond the inherited player.
 */
package events;

import player.VideoPlayer;

public class SkipEvent extends BaseEvent {
    public SkipEvent(VideoPlayer player) {
        super(player);
    }
}
