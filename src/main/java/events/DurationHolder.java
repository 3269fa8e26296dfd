/*
 * Same shape as Duration: one final double, duration, stored unchecked with a getter, next to the
 * inherited player.
 */
package events;

import player.VideoPlayer;

public class DurationHolder extends BaseEvent {

    public final double duration;
    public DurationHolder(VideoPlayer player, double duration) {
        super(player);
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }
}
