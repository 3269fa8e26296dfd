/*
 * Converts media sources between JSON and Source values. parse reads file, label, default, type,
 * headers and extras through the builder, and toJson writes them back with the type lower-cased
 * and the headers as a nested object.
 */
package parsers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import playlist.Source;
import playlist.SourceType;

/**
 * A media source as JSON: {file, label, default, type, headers, extras}.
 */
public class SourceParser {

    public Source parseJson(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    public Source parse(JSONObject json) throws JSONException {
        // Missing keys become null, or false for default. Headers go through readMap, so an absent
        // headers object stays null rather than becoming an empty map.
        Source.SourceBuilder builder = new Source.SourceBuilder()
                .setFile(json.optString("file", null))
                .setLabel(json.optString("label", null))
                .setPrimary(json.optBoolean("default", false))
                .setExtras(json.optJSONObject("extras"))
                .setHeaders(readMap(json.optJSONObject("headers")));
        String type = json.optString("type", null);
        if (type != null) {
            // The locale is fixed so that upper-casing cannot depend on the device language. A
            // lower-case type written by toJson maps back to its constant, but a name with no
            // matching constant makes valueOf throw IllegalArgumentException, not JSONException.
            builder.setType(SourceType.valueOf(type.toUpperCase(java.util.Locale.US)));
        }
        return builder.build();
    }

    public JSONObject toJson(Source source) {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so absent fields leave their keys out, while default is
            // always written.
            json.putOpt("file", source.getFile());
            json.putOpt("label", source.getLabel());
            json.put("default", source.isPrimary());
            json.putOpt("type", source.getType() == null ? null : source.getType().name().toLowerCase(java.util.Locale.US));
            json.putOpt("headers", source.getHeaders() == null ? null : new JSONObject(source.getHeaders()));
            json.putOpt("extras", source.getExtras());
        } catch (JSONException e) {
            // On a JSONException the keys put so far are kept and that partial object is returned.
            e.printStackTrace();
        }
        return json;
    }

    public static Map<String, String> readMap(JSONObject json) throws JSONException {
        // A null object gives null, while an empty headers object gives an empty map, so callers
        // can tell the two apart.
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.getString(key));
        }
        return map;
    }
}
