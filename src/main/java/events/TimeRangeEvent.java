package events;

import player.VideoPlayer;

/**
 * Event describing a time range with its start and end point
 */
public class TimeRangeEvent extends BaseEvent {

    public final double start;
    public final double end;

    /**
     * No check is made that start is at most end, so a reversed range is stored as is.
     */
    public TimeRangeEvent(VideoPlayer player, double start, double end) {
        super(player);
        this.start = start;
        this.end = end;
    }

    /**
     * time of the end of this range
     * @return
     */
    public double getEnd() {
        return end;
    }

    /**
     * time of the start of this range
     * @return
     */
    public double getStart() {
        return start;
    }
}
