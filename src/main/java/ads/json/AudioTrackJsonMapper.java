/*
 * Converts audio tracks between JSON and AudioTrack objects. Parsing runs through parseTrackObject
 * and writing through trackToJson, and the list helpers map each element. Both sides use the keys
 * name, language, groupid, defaulttrack and autoselect.
 */
package ads.json;

import java.util.ArrayList;
import java.util.List;

import audio.AudioTrack;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioTrackJsonMapper {

    public List<AudioTrack> parseTracks(JSONArray jsonData) throws JSONException {
        // Null input gives null output rather than an empty list.
        if (jsonData == null) return null;

        List<AudioTrack> tracks = new ArrayList<>();
        for (int i = 0; i < jsonData.length(); i++) {
            // A non-object element throws and aborts the whole list.
            tracks.add(parseTrackObject(jsonData.getJSONObject(i)));
        }

        return tracks;
    }

    public AudioTrack parseTrackFromString(String jsonData) throws JSONException {
        if (jsonData == null) return null;
        return parseTrackObject(new JSONObject(jsonData));
    }

    public AudioTrack parseTrackObject(JSONObject jsonData) {
        if (jsonData == null) return null;

        // Missing strings take optString's default rather than null, and missing flags default to
        // false, so this method never throws.
        String name = jsonData.optString("name");
        String language = jsonData.optString("language");
        String groupId = jsonData.optString("groupid");

        boolean defaultTrack = jsonData.optBoolean("defaulttrack", false);
        boolean autoSelect = jsonData.optBoolean("autoselect", false);

        return new AudioTrack(name, language, groupId, defaultTrack, autoSelect);
    }

    public JSONObject trackToJson(AudioTrack track) {
        if (track == null) return null;

        JSONObject json = new JSONObject();
        try {
            json.putOpt("name",track.getName());
            json.putOpt("language",track.getLanguage());
            json.putOpt("groupid",track.getGroupId());
            // putOpt skips nulls, so a null name, language or group id is left out of the object.
            json.putOpt("defaulttrack",track.isDefaultTrack());
            json.putOpt("autoselect",track.isAutoSelect());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONArray tracksToJson(List<AudioTrack> tracks) {
        if (tracks == null) return null;

        JSONArray json = new JSONArray();
        for (AudioTrack track : tracks) {
            json.put(trackToJson(track));
        }

        return json;
    }

}
