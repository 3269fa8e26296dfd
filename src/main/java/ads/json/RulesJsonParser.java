/*
 * Converts AdRules between JSON and objects, using the keys startOn, frequency, timeBetweenAds and
 * startOnSeek. Parsing builds the object through AdRules.AdRulesBuilder.
 */
package ads.json;

import util.JsonHelper;
import org.json.JSONException;
import org.json.JSONObject;
import adconfig.AdRules;

public class RulesJsonParser {

    public AdRules parseRules(String jsonData) throws JSONException {
        if (jsonData == null) return null;
        return parseRulesObject(new JSONObject(jsonData));
    }

    public AdRules parseRulesObject(JSONObject jsonData) throws JSONException {
        if (jsonData == null) return null;

        AdRules.AdRulesBuilder adRulesBuilder = new AdRules.AdRulesBuilder();

        // An absent key passes null. A present but non-numeric startOn or timeBetweenAds throws
        // JSONException.
        final Integer startOn = jsonData.has("startOn") ? jsonData.getInt("startOn") : null;
        adRulesBuilder.setStartOn(startOn);

        final Integer frequency = jsonData.has("frequency") ?
                JsonHelper.optValue(jsonData,"frequency", null) : null;
        adRulesBuilder.setFrequency(frequency);

        final Integer timeBetweenAds = jsonData.has("timeBetweenAds")
                ? jsonData.getInt("timeBetweenAds") : null;
        adRulesBuilder.setTimeBetweenAds(timeBetweenAds);

        final String startOnSeek = jsonData.has("startOnSeek")
                ? jsonData.getString("startOnSeek") : null;
        adRulesBuilder.setStartOnSeek(startOnSeek);

        return adRulesBuilder.build();
    }

    public JSONObject rulesToJson(AdRules adRules) {
        // Null rules give null, so writeCommonSettings' putOpt drops the "rules" key.
        if (adRules == null) return null;

        JSONObject result = new JSONObject();

        try {
            // putOpt skips nulls, so only the rules that are set appear.
            result.putOpt("startOn", adRules.getStartOn());
            result.putOpt("frequency", adRules.getFrequency());
            result.putOpt("timeBetweenAds", adRules.getTimeBetweenAds());
            result.putOpt("startOnSeek", adRules.getStartOnSeek());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
