/*
 * Event with no fields of its own beyond the inherited player.
 */
package events;

import player.VideoPlayer;

public class Muted extends BaseEvent {

    public Muted(VideoPlayer player) {
        super(player);
    }
}
