/*
 * Maps the IMA SDK settings object to ImaSdkSettings2 fields and back, one key per field.
 */
package ads.json;

import org.json.JSONException;
import org.json.JSONObject;

import sdkconfig.ImaSdkSettings2;

/**
 * The "imaSdkSettings" object of an ad config.
 */
public class SdkSettingsJsonMapper {

    public ImaSdkSettings2 parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    public ImaSdkSettings2 parse(JSONObject json) throws JSONException {
        ImaSdkSettings2 settings = new ImaSdkSettings2();
        // Missing strings become null, and toJson drops them again through putOpt.
        settings.language = json.optString("language", null);
        // A missing maxRedirects becomes 0, and toJson always writes it, so parsing {} and writing
        // it back gives {"maxRedirects":0}.
        settings.maxRedirects = json.optInt("maxRedirects", 0);
        settings.playerType = json.optString("playerType", null);
        settings.playerVersion = json.optString("playerVersion", null);
        settings.ppid = json.optString("ppid", null);
        return settings;
    }

    public JSONObject toJson(ImaSdkSettings2 settings) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("language", settings.language);
            json.put("maxRedirects", settings.maxRedirects);
            json.putOpt("playerType", settings.playerType);
            json.putOpt("playerVersion", settings.playerVersion);
            json.putOpt("ppid", settings.ppid);
        } catch (JSONException e) {
            // On a JSONException, the partly filled object is returned.
            e.printStackTrace();
        }
        return json;
    }
}
