package ads.json;

import app.model.MediaConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "metadata" object of a meta event: the media's size, bitrate, texts and position.
 */
public class MetadataParser {

    public MediaConfig parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    public MediaConfig parse(JSONObject json) throws JSONException {
        return new MediaConfig.Builder()
                .setWidth(json.optInt("width"))
                .setHeight(json.optInt("height"))
                .setAspectRatio(json.optDouble("aspectRatio", 0))
                .setBitrate(json.optInt("bitrate"))
                .setTitle(json.optString("title", null))
                .setDescription(json.optString("description", null))
                .setOffset(json.optInt("offset"))
                .setQuality(json.optInt("quality"))
                .setRotation(json.optInt("rotation"))
                .setIndex(json.optInt("index"))
                .setUrl(json.optString("url", null))
                .setLabel(json.optString("label", null))
                .setCategory(json.optString("category", null))
                .build();
    }

    public JSONObject toJson(MediaConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("width", config.getWidth());
            json.put("height", config.getHeight());
            json.put("aspectRatio", config.getAspectRatio());
            json.put("bitrate", config.getBitrate());
            json.putOpt("title", config.getTitle());
            json.putOpt("description", config.getDescription());
            json.put("offset", config.getOffset());
            json.put("quality", config.getQuality());
            json.put("rotation", config.getRotation());
            json.put("index", config.getIndex());
            json.putOpt("url", config.getUrl());
            json.putOpt("label", config.getLabel());
            json.putOpt("category", config.getCategory());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
