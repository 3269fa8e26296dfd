/*
 * Event with no data of its own beyond the inherited player.
 */
package events;

import player.VideoPlayer;

public class StallEvent extends BaseEvent {

    public StallEvent(VideoPlayer player) {
        super(player);
    }
}
