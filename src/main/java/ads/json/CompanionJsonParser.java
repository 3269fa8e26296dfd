/*
 * Builds a MediaFile companion from JSON. It reads click-through and resource URLs, a resource
 * type from JsonHelper, width and height, and optional creative-view tracking URLs.
 */
package ads.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.model.MediaFile;
import ads.model.ResourceType;
import util.JsonHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompanionJsonParser {
    public static MediaFile parseCompanion(JSONObject jsonCompanion) {
        MediaFile companion = null;

        try {
            String clickThroughUrl = jsonCompanion.optString("click");
            String resourceUrl = jsonCompanion.optString("resource");
            ResourceType resourceType = JsonHelper.parseResourceType(jsonCompanion);

            // optInt gives 0 for a missing or non-numeric size.
            int height = jsonCompanion.optInt("height");
            int width = jsonCompanion.optInt("width");

            // Optional fields
            List<String> creativeViewUrls;
            if (jsonCompanion.has("creativeview")) {
                creativeViewUrls = new ArrayList<>();
                JSONArray creativeviewJson = jsonCompanion.getJSONArray("creativeview");
                for (int i = 0; i < creativeviewJson.length(); i++) {
                    creativeViewUrls.add(creativeviewJson.getString(i));
                }
            } else {
                // An absent "creativeview" gives an immutable empty list, not null.
                creativeViewUrls = Collections.emptyList();
            }

            companion = new MediaFile(clickThroughUrl, width, height, resourceUrl,
                    resourceType, creativeViewUrls);
        } catch (JSONException ignored) {
        }

        // Returns null when a JSONException aborts construction, for example when "creativeview"
        // is not an array.
        return companion;
    }
}
