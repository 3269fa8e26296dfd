package player.events;

import app.event.PanelEvent;
import events.BaseEvent;
import events.PlaybackCompleted;
import events.StallEvent;

import org.json.JSONObject;

/**
 * Parser for Open and Close events.
 */
public final class OpenCloseEventParser extends EventParser {

    /**
     * Parse a Open or Close event to event.
     *
     * @param event       The Open or Close event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) {
        // Neither case reads the JSON payload; the event type alone decides which event is
        // returned.
        switch ((PanelEvent) event) {
            case OPEN:
                return new StallEvent(getContext());
            case CLOSE:
                return new PlaybackCompleted(getContext());
            default:
                return null;
        }
    }
}
