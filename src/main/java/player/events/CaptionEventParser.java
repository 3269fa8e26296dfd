package player.events;

import ads.json.SubtitleSerializer;
import app.event.CaptionEvent;
import events.BaseEvent;
import events.ItemCount;
import events.ItemIndexEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for the page's caption events: the track list ("tracks") and the selected track
 * ("track"), as CaptionsBridge sends them. Caption text comes from the provider, not the page.
 */
public final class CaptionEventParser extends EventParser {
    public static final SubtitleSerializer trackParser = new SubtitleSerializer();

    @Override
    public BaseEvent parse(Enum event, JSONObject object) throws JSONException {
        // The cast throws ClassCastException if a constant of any other enum is passed.
        switch ((CaptionEvent) event) {
            case CAPTIONS_LIST:
                // "tracks" is required, since getJSONArray throws without it; a missing "track"
                // selects position 0.
                return new ItemCount(getContext(), trackParser.parseCaptionTrackArray(object.getJSONArray("tracks")),
                        object.optInt("track", 0));
            case CAPTIONS_CHANGED:
                // On a change only the selected position is sent, not the track list again.
                return new ItemIndexEvent(getContext(), object.optInt("track", 0));
            default:
                return null;
        }
    }
}
