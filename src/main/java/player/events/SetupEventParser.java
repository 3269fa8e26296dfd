package player.events;

import app.event.SetupEvent;
import events.BaseEvent;
import events.Length;
import events.TextIndexEvent;

import org.json.JSONObject;

/**
 * Parser for Setup events.
 */
public final class SetupEventParser extends EventParser {

    /**
     * Parse a Setup event to event.
     *
     * @param event       Setup event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) {
        // The cast throws ClassCastException if the event is not a SetupEvent, so other event
        // types must go to their own parser.
        switch ((SetupEvent) event) {
            // A missing setupTime becomes 0.
            case READY:
                // Parse data
                final double setupTime = object.optDouble("setupTime", 0f);

                // Create event
                return new Length(getContext(), setupTime);
            case SETUP_ERROR:
                // Parse data
                final String message = object.optString("message", "");
                // A missing code becomes -1 and a missing message an empty string, so an error
                // payload without fields still yields an event.
                final int code = object.optInt("code", -1);

                // Create event
                return new TextIndexEvent(getContext(), message, code);
            default:
                return null;
        }
    }
}
