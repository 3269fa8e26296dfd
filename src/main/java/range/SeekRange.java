package range;

/**
 * The seekable range of an item, in seconds: its start and end, and the length of the live window.
 */
public final class SeekRange {
    public final long start;
    public final long end;
    public final long duration;

    public SeekRange(long start, long end, long duration) {
        this.start = start;
        this.end = end;
        this.duration = duration;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * How far the default position (the end, for live) stays from the live edge; 0 on demand.
     */
    public long getLiveThreshold() {
        // For example, a duration of 3600 and an end of 3570 give 30. On demand the end equals the
        // duration, which gives 0.
        return duration - end;
    }
}
