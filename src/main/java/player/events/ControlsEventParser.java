package player.events;

import app.event.ControlsEvent;
import events.ActiveFlag;
import events.BaseEvent;
import events.ClosedFlag;
import events.EmptyEvent;

import org.json.JSONObject;

/**
 * Parser for Controls, DisplayClick, and ControlbarVisibility events.
 */
public final class ControlsEventParser extends EventParser {

    /**
     * Parse a Controls, DisplayClick, or ControlbarVisibility event to event.
     *
     * @param event       The Controls, DisplayClick, or ControlbarVisibility event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) {
        // The cast throws ClassCastException if a constant of any other enum is passed.
        switch ((ControlsEvent) event) {
            // A missing "controls" key reads as false.
            case CONTROLS:
                // Parse data
                final boolean controls = object.optBoolean("controls", false);

                // Create event
                return new ActiveFlag(getContext(), controls);
            // A display click carries no data, so the JSON is not read.
            case DISPLAY_CLICK:
                return new EmptyEvent(getContext());
            // A missing "visible" key reads as false, so the event reports the bar as hidden.
            case CONTROLBAR_VISIBILITY:
                // Parse data
                final boolean visible = object.optBoolean("visible", false);

                // Create event
                return new ClosedFlag(getContext(), visible);
            default:
                return null;
        }
    }
}
