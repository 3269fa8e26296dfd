/*
 * Event with no data of its own beyond the inherited player.
 */
package events;

import player.VideoPlayer;

public class PlaybackCompleted extends BaseEvent {
    public PlaybackCompleted(VideoPlayer player) {
        super(player);
    }
}
