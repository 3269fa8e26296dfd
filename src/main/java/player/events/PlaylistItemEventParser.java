package player.events;

import ads.json.PlaylistItemParser;
import app.event.MediaEvent;
import events.BaseEvent;
import events.EventBundle;
import events.OffsetEvent;
import events.ValueHolder;
import playlist.PlaylistItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for Play, Open, and Close events.
 */
public final class PlaylistItemEventParser extends EventParser {

    /**
     * PlaylistItemParser processes and returns a playlist item.
     */
    public PlaylistItemParser playlistItemParser;

    /**
     * Constructor.
     * @param playlistItemParser parser for playlist items
     */
    public PlaylistItemEventParser(final PlaylistItemParser playlistItemParser) {
        this.playlistItemParser = playlistItemParser;
    }

    /**
     * Parse a Play, Open, or Close event to event.
     *
     * @param event       The Play, Open, or Close event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     * @throws JSONException in case of a parse error
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) throws JSONException {
        switch ((MediaEvent) event) {
            case OPEN:
                // Parse data
                final JSONArray items;
                // A missing items key becomes an empty array, so OPEN without items still parses
                // and yields an empty item list; a present but non-array value still throws
                // JSONException.
                items = object.has("items")
                        ? object.getJSONArray("items")
                        : new JSONArray();
                final List<PlaylistItem> playlistItems =
                        playlistItemParser.parseList(items);
                // Missing method or relatedFile become empty strings.
                final String method = object.optString("method", "");
                final String relatedFile = object.optString("relatedFile", "");

                // Create event
                return new EventBundle(getContext(), method, relatedFile, playlistItems);
            case CLOSE:
                // Parse data
                final String closeMethod = object.optString("method", "");

                // Create event
                return new ValueHolder(getContext(), closeMethod);
            // The item object is required; getJSONObject throws JSONException when it is missing
            // or not an object.
            case PLAY:
                // Parse data
                final JSONObject playItem =
                        object.getJSONObject("item");
                final PlaylistItem item =
                        playlistItemParser.parse(playItem);
                // Without these fields in the payload, the event is built with auto true and
                // position 0.
                final boolean auto = object.optBoolean("auto", true);
                final int index = object.optInt("position", 0);

                // Create event
                return new OffsetEvent(getContext(),
                        item,
                        auto,
                        index);
            default:
                return null;
        }
    }
}
