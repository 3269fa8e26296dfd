package player.events;

import app.event.BufferEvent;
import events.BaseEvent;
import events.TimeSpan;

import org.json.JSONObject;

/**
 * Parser for the page's buffer event: the buffered percentage ("bufferPercent", -1 when the page
 * has none) with the position and duration, as the index, start and end of a TimeSpan.
 */
public final class BufferEventParser extends EventParser {

    @Override
    public BaseEvent parse(Enum event, JSONObject object) {
        switch ((BufferEvent) event) {
            case BUFFER_CHANGE:
                // A missing bufferPercent gives -1, and a missing position or duration gives 0, so
                // a partial event still parses without throwing.
                return new TimeSpan(getContext(), object.optInt("bufferPercent", -1),
                        object.optDouble("position", 0), object.optDouble("duration", 0));
            default:
                return null;
        }
    }
}
