package player.events;

import ads.json.PlaylistItemParser;
import app.event.PlaylistEvent;
import events.BaseEvent;
import events.ErrorEvent;
import events.EventList;
import events.IndexedEvent;
import playlist.PlaylistItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for Playlist events.
 */
public final class PlaylistEventParser extends EventParser {

    /**
     * Parses the playlist and its items.
     */
    public PlaylistItemParser playlistParser;

    /**
     * Constructor.
     * @param playlistParser parser for the playlist and its items
     */
    public PlaylistEventParser(final PlaylistItemParser playlistParser) {
        // The same parser instance serves both the PLAYLIST and PLAYLIST_ITEM cases.
        this.playlistParser = playlistParser;
    }

    /**
     * Parse a Playlist event to event.
     *
     * @param event       The Playlist event
     * @param object      JSON data being parsed associated with the event
     * @return            the parsed event, or null if the event type is not handled
     * @throws JSONException in case of a parse error
     */
    @Override
    public BaseEvent parse(Enum event, JSONObject object) throws JSONException {
        switch ((PlaylistEvent) event) {
            // The playlist array is required; getJSONArray throws JSONException when it is missing
            // or not an array.
            case PLAYLIST:
                // Parse data
                final List<PlaylistItem> playlist =
                        playlistParser.parseList(object.getJSONArray("playlist"));

                // Create event
                return new EventList(getContext(), playlist);
            // Both index and item are required; getInt and getJSONObject throw JSONException when
            // either is missing, before any event is built.
            case PLAYLIST_ITEM:
                // Parse data
                final int index = object.getInt("index");
                final PlaylistItem item =
                        playlistParser.parse(object.getJSONObject("item"));

                // Create event
                return new IndexedEvent(getContext(), index, item);
            // No payload is read for this case.
            case PLAYLIST_COMPLETE:
                // Create event
                return new ErrorEvent(getContext());
            default:
                return null;
        }
    }
}
