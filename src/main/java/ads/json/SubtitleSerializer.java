/*
 * Converts caption tracks between JSON and Track objects. parseCaptionTracks accepts either an
 * object holding a "tracks" array or a bare array. parseCaptionTrackArray then maps each element
 * through parseCaptionTrackObject, and captionTrackToJson writes the same keys back.
 */
package ads.json;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.captions.Track;
import app.captions.TrackType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubtitleSerializer {

    public List<Track> parseCaptionTracks(String jsonData){
        JSONObject localJsonObject = null;
        JSONArray localJsonArray = null;

        try {
            localJsonObject = new JSONObject(jsonData);
            // For an object with no array under "tracks", localJsonArray stays null and the method
            // returns null.
            localJsonArray = localJsonObject.optJSONArray("tracks");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only text that failed to parse as an object is retried as an array.
        if (localJsonObject == null) {
            try {
                localJsonArray = new JSONArray(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parseCaptionTrackArray(localJsonArray);
    }

    public List<Track> parseCaptionTrackArray(JSONArray jsonData){
        // Null input gives null. A non-object element is logged and skipped.
        List<Track> tracks = null;

        if(jsonData != null){
            tracks = new ArrayList<>();
            for (int i = 0; i < jsonData.length(); i++) {
                try {
                    tracks.add(parseCaptionTrackObject(jsonData.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return tracks;
    }

    public JSONArray captionTracksToJson(List<Track> tracks){
        if (tracks == null) return null;

        JSONArray json = new JSONArray();
        for (Track track : tracks) {
            json.put(captionTrackToJson(track));
        }

        return json;
    }

    public Track parseCaptionTrack(String jsonData) throws JSONException {
        JSONObject jsonObj = new JSONObject(jsonData);
        return parseCaptionTrackObject(jsonObj);
    }

    public Track parseCaptionTrackObject(JSONObject jsonData) throws JSONException {
        Track captionTrack = null;

        // "id" is preferred, and "file" is used only when there is no "id".
        String trackLabelUrl = jsonData.optString("id", null);
        if (trackLabelUrl == null) {
            trackLabelUrl = jsonData.optString("file", null);
        }

        TrackType kind = null;

        // The kind text is upper-cased and matched against the TrackType names. An unknown value
        // leaves kind null instead of letting valueOf throw.
        if (jsonData.has("kind")) {
            String kindUppercase = jsonData.getString("kind").toUpperCase(Locale.US);
            for (TrackType type : TrackType.values()) {
                if (type.name().equals(kindUppercase)) {
                    kind = TrackType.valueOf(kindUppercase);
                    break;
                }
            }
        }

        final String label = jsonData.optString("label", null);
        final boolean isDefault = jsonData.optBoolean("default", false);

        // The id or file value goes to setLabel and the "label" key goes to setUrl.
        // captionTrackToJson reverses this by writing getLabel under "file" and getUrl under
        // "label".
        captionTrack = new Track.TrackBuilder()
                .setLabel(trackLabelUrl)
                .setKind(kind)
                .setUrl(label)
                .setDefault(isDefault)
                .build();

        return captionTrack;
    }

    public JSONObject captionTrackToJson(Track track) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("file", track.getLabel());
            // kind is written in lower case, and parseCaptionTrackObject upper-cases it again
            // before matching.
            json.putOpt("kind", track.getKind().toString().toLowerCase(Locale.US));
            json.putOpt("label", track.getUrl());
            json.putOpt("default", track.isDefault());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
