/*
 * Converts ad schedule entries between JSON and Caption objects in both directions. Parsing goes
 * from a string to a JSONArray or JSONObject and then to parseAdObject. That method fills a
 * Caption.AdConfigBuilder with tag URLs through readTag, then with offset, skip offset, creative
 * type and custom parameters. adToJson and adListToJson write the same keys back, so a written
 * entry can be parsed again.
 */
package ads.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ads.model.Caption;
import ads.model.CreativeType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdJsonMapper {

    /**
     * Creative type used when an entry has no "type" key or has an empty one.
     */
    public static final CreativeType defaultInterpolation = CreativeType.LINEAR;

    public List<Caption> parseAdList(String jsonData) throws JSONException {
        // Each entry point returns null for null input rather than an empty list.
        if (jsonData == null) return null;
        return parseAdArray(new JSONArray(jsonData));
    }

    public List<Caption> parseAdArray(JSONArray jsonData) throws JSONException {
        if (jsonData == null) return null;

        List<Caption> adSchedule = new ArrayList<>();
        for (int i = 0; i < jsonData.length(); i++) {
            // Any element that is not an object throws out of the whole call, so no partial list
            // is returned.
            adSchedule.add(parseAdObject(jsonData.getJSONObject(i)));
        }

        return adSchedule;
    }

    public Caption parseAd(String jsonData) throws JSONException {
        if (jsonData == null) return null;
        return parseAdObject(new JSONObject(jsonData));
    }

    public Caption parseAdObject(JSONObject jsonData) throws JSONException {
        if (jsonData == null) return null;

        Caption.AdConfigBuilder adConfigBuilder = new Caption.AdConfigBuilder();

        // An entry may nest its tags under an "ad" object, otherwise they are read from the entry
        // itself. Offset, skipoffset, type and custParams are always read from the outer entry.
        JSONObject jsonAdTag = jsonData.has("ad") ? jsonData.getJSONObject("ad") : jsonData;
        readTag(jsonAdTag, adConfigBuilder);

        final String offset = jsonData.optString("offset", null);
        adConfigBuilder.setPosition(offset);

        // The "skipoffset" value is stored through setSequence, and an absent key leaves it null.
        final Integer sequence = jsonData.has("skipoffset") ? jsonData.getInt("skipoffset") : null;
        adConfigBuilder.setSequence(sequence);

        final String typeString = jsonData.optString("type");
        final CreativeType type = !typeString.isEmpty() ? CreativeType.parse(typeString)
                : defaultInterpolation;
        adConfigBuilder.setType(type);

        if (jsonData.has("custParams")) {
            JSONObject paramsJson = jsonData.getJSONObject("custParams");
            // names() is null for an empty object, and in that case no parameter map is set at
            // all.
            JSONArray paramKeys = paramsJson.names();
            if (paramKeys != null) {
                Map<String, String> parameters = new HashMap<>();
                for (int i = 0; i < paramKeys.length(); i++) {
                    String key = paramKeys.getString(i);
                    String value = paramsJson.getString(key);
                    parameters.put(key, value);
                }
                adConfigBuilder.setParameters(parameters);
            }
        }

        return adConfigBuilder.build();
    }

    public static void readTag(JSONObject jsonAd, Caption.AdConfigBuilder builder)
            throws JSONException {
        // optJSONArray returns null unless "tag" holds an array, so a string tag or a missing key
        // takes the else branch with optString's default.
        JSONArray multipleTags = jsonAd.optJSONArray("tag");
        if (multipleTags != null) {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < multipleTags.length(); i++) {
                urls.add(multipleTags.getString(i));
            }
            builder.setUrls(urls);
        } else {
            builder.setUrlArray(jsonAd.optString("tag"));
        }
    }

    public JSONObject adToJson(Caption ad) {
        if (ad == null) return null;

        JSONObject json = new JSONObject();
        try {
            // Single and multiple tag cases
            if (ad.getUrls() != null) {
                // A list with exactly one URL is written as a bare string, and a list of any other
                // size, zero included, as an array. readTag accepts both shapes.
                if (ad.getUrls().size() != 1) {
                    JSONArray multipleTags = new JSONArray();
                    for (String url : ad.getUrls()) {
                        multipleTags.put(url);
                    }
                    json.putOpt("tag", multipleTags);
                } else {
                    json.putOpt("tag", ad.getUrls().get(0));
                }
            }
            // putOpt skips null values, so an absent position, sequence or parameter map produces
            // no key.
            json.putOpt("offset", ad.getPosition());
            json.putOpt("skipoffset", ad.getSequence());
            json.putOpt("type", ad.getType().toString().toLowerCase(Locale.US));

            if (ad.getParameters() != null) {
                JSONObject paramsJson = new JSONObject();
                for (String key : ad.getParameters().keySet()) {
                    paramsJson.putOpt(key, ad.getParameters().get(key));
                }
                json.putOpt("custParams", paramsJson);
            }

        } catch (JSONException e) {
            // The exception is logged and the partly filled object is still returned.
            e.printStackTrace();
        }

        return json;
    }

    public JSONArray adListToJson(List<Caption> ads) {
        if (ads == null) return null;
        JSONArray jsonAds = new JSONArray();
        for (Caption ad : ads) {
            jsonAds.put(adToJson(ad));
        }
        return jsonAds;
    }

}
