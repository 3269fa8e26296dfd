/*
 * Reads one OMID verification entry and builds an OmidVerificationConfig from it. The entry
 * supplies the vendor, the verification parameters, the verificationNotExecuted tracker URLs and
 * the JavaScript resource URL.
 */
package ads.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import adconfig.OmidVerificationConfig;

public final class OmidVerificationParser {

    public static OmidVerificationConfig parseVerification(JSONObject verificationJson) {
        if (verificationJson == null) {
            return null;
        }

        OmidVerificationConfig verificationConfig = null;
        String vendor;
        String jsUrl;
        String verificationParameters;
        List<String> verificationNotExecutedUrls = new ArrayList<>();

        // Every key is required. A missing or mistyped one makes a getter throw, the catch
        // swallows the exception and the method returns null. A non-string tracker entry throws
        // ClassCastException instead, which is not caught.
        try {
            vendor = verificationJson.getString("vendor");
            verificationParameters = verificationJson.getString("verificationParameters");

            JSONObject trackers = verificationJson.getJSONObject("trackers");
            JSONArray verificationNotExecutedArray = trackers.getJSONArray("verificationNotExecuted");
            for (int i = 0; i < verificationNotExecutedArray.length(); i++) {
                verificationNotExecutedUrls.add((String) verificationNotExecutedArray.get(i));
            }

            JSONObject jsonResource = verificationJson.getJSONObject("javaScriptResource");
            jsUrl = jsonResource.getString("url");
            verificationConfig = new OmidVerificationConfig(vendor, jsUrl,
                    verificationNotExecutedUrls, verificationParameters);
        } catch (JSONException ignored) {
        }

        return verificationConfig;
    }

}
