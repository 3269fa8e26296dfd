package events;

import java.util.Objects;
import player.VideoPlayer;

/**
 * Event describing a cue, including the start and end time of a cue, and its text
 */
public class CueEvent extends BaseEvent {

    public final String text;
    public final double start;
    public final double end;


    public CueEvent(VideoPlayer player, String text, double start, double end) {
        super(player);
        this.text = text;
        this.start = start;
        this.end = end;
    }

    /**
     * time when this cue's data ceases to be valid
     * @return
     */
    public double getEnd() {
        return end;
    }

    /**
     * defines the type of Cue that this is.
     * @return
     */
    public Type getType() {
        // This always returns UNKNOWN and ignores the stored fields.
        return Type.UNKNOWN;
    }

    /**
     * the textual representation of the cue
     * @return
     */
    public String getText() {
        return text;
    }

    /**
     * time when this cue's data becomes valid
     * @return
     */
    public double getStart() {
        return start;
    }

    public enum Type {
        UNKNOWN,
        DATE_RANGE,
        PROGRAM_DATE_TIME;
    }

    @Override
    public boolean equals(Object o) {
        // Times are compared with ==. A NaN start or end never equals anything, even itself, while
        // 0.0 and -0.0 compare equal.
        if (o instanceof CueEvent) {
            CueEvent other = (CueEvent) o;
            // Text is compared null-safely, so two null texts match.
            return end == other.end && start == other.start && Objects.equals(text, other.text);
        } else {
            // Any object that is not a CueEvent is handed to the superclass comparison.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, which equals treats as the same time.
        return Objects.hash(text, start + 0.0, end + 0.0);
    }
}
