/*
 * Cue event of type DATE_RANGE. The text and the start and end times in seconds go to the CueEvent
 * constructor. The attribute map, id, start Date and duration are kept here as final fields with
 * getters.
 */
package events;

import java.util.Date;
import java.util.Map;

import player.VideoPlayer;

public class DateRangeTag extends CueEvent {

    @Override
    public Type getType() {
        return Type.DATE_RANGE;
    }

    /**
     * The map is stored by the reference passed in, so later changes the caller makes to it show
     * through getAttributes.
     */
    public final Map<String, String> attributes;
    public final double duration;
    public final String id;
    public final Date startDate;

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public double getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public DateRangeTag(VideoPlayer player, Map<String, String> attributes, String text, double startTimeSeconds, double endTimeSeconds, String id, Date startDate, double duration) {
        super(player, text, startTimeSeconds, endTimeSeconds);
        this.attributes = attributes;
        this.id = id;
        this.startDate = startDate;
        // duration is stored as given and is not derived from the times or from startDate, so they
        // can disagree.
        this.duration = duration;
    }
}
