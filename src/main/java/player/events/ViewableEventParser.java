package player.events;

import app.event.ViewableEvent;
import events.BaseEvent;
import events.FlagEvent;

import org.json.JSONObject;

/**
 * Parser for Viewable events.
 */
public final class ViewableEventParser extends EventParser {

    /**
     * Parse a Viewable event to event.
     *
     * @param event       The Viewable event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) {
        switch ((ViewableEvent) event) {
            // Any positive number counts as viewable; a missing or non-numeric value falls back to
            // 0, which reads as not viewable.
            case VIEWABLE:
                // Parse data
                final boolean viewable =
                        object.optInt("viewable", 0) > 0;

                // Create event
                return new FlagEvent(getContext(), viewable);
            default:
                return null;
        }
    }
}
