package util;

import ads.model.ResourceType;

import java.util.Locale;

import org.json.JSONObject;

public final class JsonHelper {

    /**
     * The value under key, or the fallback when it is absent or JSON null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T optValue(JSONObject json, String key, T fallback) {
        Object value = json.opt(key);
        // The cast is unchecked. A value of another type shows up as a ClassCastException where
        // the caller assigns it.
        return value == null || value == JSONObject.NULL ? fallback : (T) value;
    }

    /**
     * The companion's "type" (static, iframe or html); null when absent or unknown.
     */
    public static ResourceType parseResourceType(JSONObject json) {
        // Upper-cased with Locale.US so that "iframe" still matches IFRAME under a Turkish default
        // locale.
        String type = json.optString("type", "").toUpperCase(Locale.US);
        for (ResourceType resourceType : ResourceType.values()) {
            if (resourceType.name().equals(type)) {
                return resourceType;
            }
        }
        return null;
    }
}
