/*
 * Maps DAI settings between JSON and Analytics. parse chooses the live or the VOD constructor,
 * then attaches the ad tag parameters as headers; toJson writes values back under the same keys.
 */
package ads.json;

import mediasource.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

import parsers.SourceParser;

/**
 * The "imaDaiSettings" of a playlist item or ad config: a VOD stream (videoId, cmsId) or a live
 * stream (assetKey), with its stream type, API key and ad tag parameters.
 */
public class DaiSettingsJsonMapper {

    public Analytics fromJson(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    public Analytics parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    public Analytics parse(JSONObject json) throws JSONException {
        // The stream type is upper-cased with Locale.US, so "hls" selects HLS on any device
        // locale. A name with no matching constant makes valueOf throw IllegalArgumentException,
        // and a missing key gives HLS.
        Analytics.SourceType type = json.has("streamType")
                ? Analytics.SourceType.valueOf(json.getString("streamType").toUpperCase(java.util.Locale.US))
                : Analytics.SourceType.HLS;
        String apiKey = json.optString("apiKey", null);
        // The presence of assetKey alone picks the live constructor; videoId and cmsId are then
        // not read, even if they are given.
        Analytics settings = json.has("assetKey")
                ? new Analytics(json.getString("assetKey"), type, apiKey)
                : new Analytics(json.optString("videoId", null), json.optString("cmsId", null), type, apiKey);
        settings.setHeaders(SourceParser.readMap(json.optJSONObject("adTagParameters")));
        return settings;
    }

    public JSONObject toJson(Analytics settings) {
        JSONObject json = new JSONObject();
        // putOpt leaves out each key whose value is null. A JSONException stops the writes, and
        // the keys written so far are returned.
        try {
            json.putOpt("assetKey", settings.getContentId());
            json.putOpt("videoId", settings.getUrl());
            json.putOpt("cmsId", settings.getLabel());
            json.putOpt("streamType", settings.getType() == null ? null : settings.getType().name().toLowerCase(java.util.Locale.US));
            json.putOpt("apiKey", settings.getLicenseUrl());
            json.putOpt("adTagParameters", settings.getHeaders() == null ? null : new JSONObject(settings.getHeaders()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
