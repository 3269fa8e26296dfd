/*
 * Pushes caption state to the page's player object by running trigger scripts through a
 * ScriptRunner. Each method builds a JSON payload and emits playerInstance.trigger with an event
 * name. That name is captionsChanged for a chosen index, or captionsList for the serialized tracks
 * plus the index.
 */
package bridge;

import static java.lang.String.format;

import ads.json.SubtitleSerializer;

import app.captions.Track;
import app.webbridge.ScriptRunner;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptionsBridge {
    public final ScriptRunner webView;
    public final SubtitleSerializer serializer;

    public CaptionsBridge(
            ScriptRunner webView,
            SubtitleSerializer serializer) {
        this.webView = webView;
        this.serializer = serializer;
    }

    public final void sendCaptionTrack(int index) {
        JSONObject data = new JSONObject();
        try {
            data.put("track", index);
        } catch (JSONException e) {
            // A failed put is only printed, and the script still runs with whatever the payload
            // already holds.
            e.printStackTrace();
        }
        // Index 2 gives playerInstance.trigger('captionsChanged', {"track":2});
        webView.runScript(format("playerInstance.%s", format("trigger('%s', %s);",
                "captionsChanged", data.toString())), true, true);
    }

    public final void sendCaptionTracks(List<Track> captions, int index) {
        JSONObject data = new JSONObject();
        try {
            data.put("tracks", serializer.captionTracksToJson(captions));
            data.put("track", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.runScript(format("playerInstance.%s", format("trigger('%s', %s);",
                "captionsList", data.toString())), true, true);
    }
}
