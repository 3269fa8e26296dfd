package player.events;

import app.event.SeekEvent;
import events.BaseEvent;
import events.DurationHolder;
import events.OffsetPoint;
import events.TimeRangeEvent;

import org.json.JSONObject;

/**
 * Parser for Seek events.
 */
public final class SeekEventParser extends EventParser {

    /**
     * Parse a Seek event to event.
     *
     * @param event       The Seek event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) {
        switch ((SeekEvent) event) {
            // Every numeric field in this parser is optional; a missing position, offset or
            // duration becomes 0 rather than throwing.
            case SEEK:
                // Parse data
                final double position =
                        object.optDouble("position", 0f);
                final double offset =
                        object.optDouble("offset", 0f);

                // Create event
                return new OffsetPoint(getContext(),
                        position,
                        offset);
            case SEEKED:
                // Parse data
                final double seekPosition =
                        object.optDouble("position", 0f);

                // Create event
                return new DurationHolder(getContext(),
                        seekPosition);
            // A missing duration also becomes 0, so the event can carry a zero-length range.
            case TIME:
                // Parse data
                final double timePosition =
                        object.optDouble("position", 0f);
                final double duration =
                        object.optDouble("duration", 0f);

                // Create event
                return new TimeRangeEvent(getContext(),
                        timePosition,
                        duration);
            default:
                return null;
        }
    }
}
