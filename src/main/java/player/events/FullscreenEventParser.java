package player.events;

import app.event.FullscreenEvent;
import events.BaseEvent;
import events.ToggleEvent;

import org.json.JSONObject;

/**
 * Parser for Fullscreen events.
 */
public final class FullscreenEventParser extends EventParser {

    /**
     * Parse the Fullscreen event.
     *
     * @param event       Fullscreen event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) {
        // The cast throws ClassCastException for any event that is not a FullscreenEvent.
        switch ((FullscreenEvent) event) {
            // A missing or non-boolean fullscreen value reads as false.
            case FULLSCREEN:
                // Parse data
                final boolean fullscreen = object.optBoolean("fullscreen", false);

                // Create event
                return new ToggleEvent(getContext(),
                        fullscreen);
            default:
                return null;
        }
    }
}
