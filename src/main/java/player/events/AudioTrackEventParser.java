/*
 * Maps the page's two audio track events to payloads that carry the player set on this parser. One
 * payload holds the whole track list with the current index, the other only the new current index.
 */
package player.events;

import ads.json.AudioTrackJsonMapper;
import app.event.AudioTrackEvent;
import events.AudioTracksEvent;
import events.BaseEvent;
import events.IndexEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for audio track events: the page's track list ("tracks") and the current track
 * ("currentTrack").
 */
public final class AudioTrackEventParser extends EventParser {
    public static final AudioTrackJsonMapper trackParser = new AudioTrackJsonMapper();

    @Override
    public BaseEvent parse(Enum event, JSONObject object) throws JSONException {
        // Any enum other than AudioTrackEvent fails this cast. A missing currentTrack reads as 0,
        // but a missing tracks array makes getJSONArray throw.
        switch ((AudioTrackEvent) event) {
            case AUDIO_TRACKS:
                return new AudioTracksEvent(getContext(), trackParser.parseTracks(object.getJSONArray("tracks")),
                        object.optInt("currentTrack", 0));
            case AUDIO_TRACK_CHANGED:
                return new IndexEvent(getContext(), object.optInt("currentTrack", 0));
            default:
                return null;
        }
    }
}
