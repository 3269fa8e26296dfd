/*
 * Event carrying one Timed value, tracker, next to the player.
 */
package events;

import app.model.Timed;
import player.VideoPlayer;

public class AdTracking extends BaseEvent {

    public final Timed tracker;

    public AdTracking(VideoPlayer player, Timed tracker) {
        super(player);
        this.tracker = tracker;
    }
}
