/*
 * Turns a meta event's metadata JSON into a MediaConfig through its Builder, and back again.
 * Caption tracks are delegated to a new SubtitleSerializer in both directions, and every other key
 * maps one to one. toJson writes every numeric value even when it is only the parse default, so a
 * parsed object written back gains those keys.
 */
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

    /**
     * The only step that can throw is getJSONArray, when captionTracks is present but is not an
     * array; every other key falls back to a default.
     */
    public MediaConfig parse(JSONObject json) throws JSONException {
        // optInt without a default gives 0 for a missing key, so width, height, bitrate, offset,
        // quality, rotation and index read 0. frameRate, channels, sampleRate and audioBitrate
        // fall back to -1, and aspectRatio to 0; frameRate is narrowed from double to float.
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
                .setFrameRate((float) json.optDouble("frameRate", -1))
                .setId(json.optString("id", null))
                .setLanguage(json.optString("language", null))
                .setChannels(json.optInt("channels", -1))
                .setSampleRate(json.optInt("sampleRate", -1))
                .setMimeType(json.optString("mimeType", null))
                .setAudioBitrate(json.optInt("audioBitrate", -1))
                .setCaptionTracks(json.has("captionTracks")
                        ? new SubtitleSerializer().parseCaptionTrackArray(json.getJSONArray("captionTracks")) : null)
                .build();
    }

    public JSONObject toJson(MediaConfig config) {
        JSONObject json = new JSONObject();
        // Numbers are written with put and strings with putOpt, which drops nulls. Caption tracks
        // are written only when the list is not null, so parse then gives null for them again.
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
            json.put("frameRate", config.frameRate);
            json.putOpt("id", config.id);
            json.putOpt("language", config.language);
            json.put("channels", config.channels);
            json.put("sampleRate", config.sampleRate);
            json.putOpt("mimeType", config.mimeType);
            json.put("audioBitrate", config.audioBitrate);
            if (config.captionTracks != null) {
                json.put("captionTracks", new SubtitleSerializer().captionTracksToJson(config.captionTracks));
            }
        } catch (JSONException e) {
            // A JSONException, for example from a NaN aspect ratio or frame rate, ends the writes
            // early, and the partial object is returned.
            e.printStackTrace();
        }
        return json;
    }
}
