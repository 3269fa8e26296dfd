/*
 * Converts quality levels between JSON objects and VideoQuality, singly or as lists. parse fills
 * absent numeric keys with -1 and an absent label with null, while toJson always writes every
 * numeric field.
 */
package ads.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.quality.VideoQuality;

/**
 * Maps quality levels to and from the page's level JSON. A missing key keeps the Builder's
 * "unset" default, so {} gives the automatic quality.
 */
public class LevelParser {

    public VideoQuality parseJson(String jsonData) throws JSONException {
        return parse(new JSONObject(jsonData));
    }

    public VideoQuality parse(JSONObject jsonData) {
        // A null object gives null, so parseList keeps a null at the index of any array entry that
        // is not an object.
        if (jsonData == null) return null;

        return new VideoQuality.Builder()
                .setLabel(jsonData.has("label") ? jsonData.optString("label") : null)
                .setBitrate(jsonData.optInt("bitrate", -1))
                .setHeight(jsonData.optInt("height", -1))
                .setRotation(jsonData.optInt("width", -1))
                .setIndexA(jsonData.optInt("trackIndex", -1))
                .setIndexB(jsonData.optInt("index", -1))
                .build();
    }

    public List<VideoQuality> parseList(JSONArray jsonData) {
        List<VideoQuality> levels = new ArrayList<>();
        // A null array gives an empty list rather than null.
        if (jsonData == null) return levels;

        for (int i = 0; i < jsonData.length(); i++) {
            levels.add(parse(jsonData.optJSONObject(i)));
        }
        return levels;
    }

    public JSONObject toJson(VideoQuality quality) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("label", quality.label);
            json.put("bitrate", quality.bitrate);
            json.put("height", quality.height);
            json.put("width", quality.rotation);
            json.put("trackIndex", quality.indexA);
            json.put("index", quality.indexB);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONArray toJson(List<VideoQuality> levels) {
        JSONArray json = new JSONArray();
        for (VideoQuality quality : levels) {
            json.put(toJson(quality));
        }
        return json;
    }
}
