package events;

import java.util.Date;
import java.util.Map;

import player.VideoPlayer;

public class DateRangeTag extends CueEvent {

    @Override
    public Type getType() {
        // Always DATE_RANGE for this class.
        return Type.DATE_RANGE;
    }

    public final Map<String, String> attributes;
    public final double duration;
    public final String id;
    public final Date endDate;

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public double getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public Date getEndDate() {
        return endDate;
    }

    public DateRangeTag(VideoPlayer player, Map<String, String> attributes, String ttl, double startTimeSeconds, double endTimeSeconds, String id, Date endDate, double duration) {
        super(player, ttl, startTimeSeconds, endTimeSeconds);
        this.attributes = attributes;
        this.id = id;
        this.endDate = endDate;
        // duration is stored as given and is not derived from the times or from endDate, so they
        // can disagree.
        this.duration = duration;
    }
}
