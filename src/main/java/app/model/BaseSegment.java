package app.model;

/**
 * A timed cue of the stream: its text and its start and end in seconds. Timed.getDuration gives
 * the start, the time at which the cue is due.
 */
public class BaseSegment implements Timed {
    public final String text;
    /**
     * In seconds. getDuration returns this value, not end minus start.
     */
    public final double start;
    /**
     * Kept for the cue's end; getDuration never reads it.
     */
    public final double end;

    public BaseSegment(String text, double start, double end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public double getDuration() {
        // A cue from 4.0 to 6.5 gives 4.0, the time it is due.
        return start;
    }
}
