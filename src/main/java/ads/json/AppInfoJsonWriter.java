/*
 * Serializes an AppInfo's fields into a flat JSONObject with fixed key names. The text-to-speech
 * and system-captions flags are encoded as 1 or 0 instead of booleans, while hardware acceleration
 * is written as it stands.
 */
package ads.json;

import appinfo.AppInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoJsonWriter {

    public JSONObject toJson(AppInfo appInfo){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("applicationname", appInfo.applicationName);
            jsonObject.put("bundleId", appInfo.bundleId);
            jsonObject.put("iossdkversion", appInfo.iosSdkVersion);
            jsonObject.put("deviceModel", appInfo.deviceModel);
            jsonObject.put("sdkplatform", appInfo.sdkPlatform);
            jsonObject.put("texttospeech", appInfo.textToSpeech ? 1 : 0);
            jsonObject.put("systemcaptions", appInfo.systemCaptions ? 1 : 0);
            jsonObject.put("hardwareacceleration", appInfo.hardwareAcceleration);

        } catch (JSONException e) {
            // The exception is logged, and the keys put before it are still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

}
