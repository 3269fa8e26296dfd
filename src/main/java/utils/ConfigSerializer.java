package utils;

import ads.factory.AdFactory;
import ads.json.ParserProvider;
import media.MediaSource;
import ui.visibility.PlayerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player config as the JSON that playerInstance.setup(...) takes, and that JSON read back.
 * The playlist and the advertising block go through the item and ad config mappers; UI, next-up,
 * cache and surface settings stay native and are not written.
 */
public final class ConfigSerializer {

    /**
     * The analytics, skin, storage and render settings are handed over by the web bridge; none of
     * them adds a key. The two flags tell the page whether the native IMA and cast plugins exist.
     */
    public static String serialize(PlayerConfig config, Object analyticsReporter, Object skinSettings,
                                   Object storageProvider, Object renderOptions,
                                   boolean imaAvailable, boolean castAvailable) {
        try {
            // The flags are added after toJson, and parse never reads them back.
            return toJson(config).put("imaAvailable", imaAvailable).put("castAvailable", castAvailable).toString();
        } catch (JSONException e) {
            // org.json rejects non-finite doubles, so a NaN or infinite rate ends up here as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject toJson(PlayerConfig config) throws JSONException {
        JSONObject json = new JSONObject();
        // A null playlist writes no key, and parse then keeps the builder's null.
        if (config.playlist != null) {
            json.put("playlist", ParserProvider.getParser().toJsonArray(config.playlist));
        }
        json.put("playlistIndex", config.playlistIndex);
        // putOpt drops null, so a config without a mediaId writes no "mediaid" key.
        json.putOpt("mediaid", config.mediaId);
        if (config.advertising != null) {
            json.put("advertising", AdFactory.createAdFactory().adConfigToJson(config.advertising));
        }
        if (config.relatedConfig != null) {
            json.put("related", new JSONObject().putOpt("file", config.relatedConfig.getUrl())
                    .putOpt("type", config.relatedConfig.getType())
                    .putOpt("autoplaytimer", config.relatedConfig.getCountdownSeconds()));
        }
        json.put("autostart", config.autostart);
        json.putOpt("mute", config.mute);
        // playbackOptions, capabilities and rates must not be null here, or this throws
        // NullPointerException.
        json.put("repeat", config.playbackOptions.isLoopable());
        json.putOpt("stretching", config.scaleMode);
        JSONArray rates = new JSONArray();
        for (double rate : config.rates) {
            rates.put(rate);
        }
        json.put("playbackRates", rates);
        json.put("playbackRateControls", config.capabilities.isSupported());
        json.put("controls", config.controlsEnabled);
        return json;
    }

    /**
     * Keys that are absent keep the builder's defaults.
     */
    public static PlayerConfig parse(String setupJson) throws JSONException {
        JSONObject json = new JSONObject(setupJson);
        PlayerConfig.PlayerConfigBuilder builder = new PlayerConfig.PlayerConfigBuilder();
        JSONArray playlist = json.optJSONArray("playlist");
        if (playlist != null) {
            builder.playlist(ParserProvider.getParser().parseList(playlist));
        }
        // optInt gives 0 when the key is absent or its value is not a number.
        builder.playlistIndex(json.optInt("playlistIndex", 0));
        // Null when absent, which matches toJson leaving the key out.
        builder.mediaId(json.optString("mediaid", null));
        JSONObject advertising = json.optJSONObject("advertising");
        if (advertising != null) {
            builder.advertising = AdFactory.createAdFactory().parseAdConfigObject(advertising);
        }
        JSONObject related = json.optJSONObject("related");
        if (related != null) {
            // An absent "autoplaytimer" reads as 0.
            builder.currentMedia(new MediaSource(related.optString("file", null), related.optString("type", null),
                    related.optInt("autoplaytimer")));
        }
        builder.autostart = json.optBoolean("autostart", builder.autostart);
        // Checked with has so that an absent key keeps the builder's false. A value that cannot be
        // read as a boolean throws JSONException.
        if (json.has("mute")) {
            builder.mute = json.getBoolean("mute");
        }
        // Always replaced: a missing "repeat" gives a non-looping PlaybackOptions.
        builder.playbackOptions = new PlayerConfig.PlaybackOptions(json.optBoolean("repeat", false));
        builder.scaleMode = json.optString("stretching", builder.scaleMode);
        JSONArray rates = json.optJSONArray("playbackRates");
        if (rates != null) {
            // Replaced wholesale, so an empty JSON array leaves no rates. getDouble throws on an
            // entry that is not numeric.
            builder.rates = new double[rates.length()];
            for (int i = 0; i < rates.length(); i++) {
                builder.rates[i] = rates.getDouble(i);
            }
        }
        builder.capabilities = new PlayerConfig.Capabilities(json.optBoolean("playbackRateControls", false));
        builder.controlsEnabled = json.optBoolean("controls", builder.controlsEnabled);
        return builder.build();
    }
}
