/*
 * Event carrying one final double, duration, set once in the constructor and read through
 * getDuration.
 */
package events;

import player.VideoPlayer;

public class Length extends BaseEvent {
    public final double duration;

    public double getDuration() {
        return duration;
    }

    public Length(VideoPlayer player, double duration) {
        super(player);
        this.duration = duration;
    }
}
