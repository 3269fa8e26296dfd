package player.events;

import ads.json.MetadataParser;
import app.event.MetadataEvent;
import app.model.MediaConfig;
import events.BaseEvent;
import events.ItemEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for Metadata events.
 */
public final class MetadataEventParser extends EventParser {

    /**
     * Shared parser for the metadata object.
     */
    public static final MetadataParser metadataParser = new MetadataParser();

    /**
     * Parse a Metadata event to event.
     *
     * @param event       The Metadata event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     * @throws JSONException in case of a parse error
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) throws JSONException {
        // The cast throws ClassCastException for any event that is not a MetadataEvent.
        switch ((MetadataEvent) event) {
            // getJSONObject throws JSONException when "metadata" is absent or not an object, so a
            // META event without it fails instead of yielding an item.
            case META:
                // Parse data
                final MediaConfig item = metadataParser
                        .parse(object.getJSONObject("metadata"));

                // Create event
                return new ItemEvent(getContext(), item);
            default:
                return null;
        }
    }
}
