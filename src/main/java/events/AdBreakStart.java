/*
 * Event with no data beyond the player held by BaseEvent.
 */
package events;

import player.VideoPlayer;

public class AdBreakStart extends BaseEvent {

    public AdBreakStart(VideoPlayer player) {
        super(player);
    }
}
