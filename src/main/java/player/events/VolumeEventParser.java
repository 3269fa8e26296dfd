package player.events;

import app.event.VolumeEvent;
import events.BaseEvent;
import events.FlagState;
import events.IndexEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for Volume events.
 */
public final class VolumeEventParser extends EventParser {

    /**
     * Parse a Volume event to event.
     *
     * @param event       The Volume event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     * @throws JSONException in case of a parse error
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) throws JSONException {
        switch ((VolumeEvent) event) {
            // A missing mute value reads as false.
            case MUTE:
                // Parse data
                final boolean mute = object.optBoolean("mute", false);

                // Create event
                return new FlagState(getContext(), mute);
            // volume is required: getInt throws JSONException when it is missing or not a number,
            // unlike mute, which falls back to false.
            case VOLUME:
                // Parse data
                final int volume = object.getInt("volume");

                // Create event
                return new IndexEvent(context, volume);
            default:
                return null;
        }
    }
}
