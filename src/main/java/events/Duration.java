/*
 * Event carrying one double, duration, stored as given with no unit or range check.
 */
package events;

import player.VideoPlayer;

public class Duration extends BaseEvent {

    public final double duration;

    public Duration(VideoPlayer player, double duration) {
        super(player);
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }
}
