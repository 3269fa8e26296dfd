/*
 * Immutable event holding an int index and start and end times as doubles. The constructor takes
 * index first, and nothing ensures start does not exceed end.
 */
package events;

import player.VideoPlayer;

public class TimeSpan extends BaseEvent {

    public final double startTime;
    public final double endTime;
    public final int index;

    public int getIndex() {
        return index;
    }

    public double getEndTime() {
        return endTime;
    }

    public double getStartTime() {
        return startTime;
    }

    public TimeSpan(VideoPlayer player, int index, double start, double end) {
        super(player);
        this.index = index;
        this.startTime = start;
        this.endTime = end;
    }
}
