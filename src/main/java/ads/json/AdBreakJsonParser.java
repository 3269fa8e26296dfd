/*
 * Turns a JSON array of ad-break objects into TrackingEvent values, one for each entry that
 * parses. Each break carries its "type" and "offset" strings, or null when a key is absent. When
 * the break has a "vmap" string, it also carries the Vmap that VmapParser builds from that string.
 */
package ads.json;

import java.util.ArrayList;
import java.util.List;

import ads.model.TrackingEvent;
import ads.model.Vmap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBreakJsonParser {

    public List<TrackingEvent> parseAdBreaks(JSONArray array) {
        List<TrackingEvent> trackingEvents = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                trackingEvents.add(parseAdBreak(jsonObject));
            } catch (JSONException e) {
                // An entry that is not an object, or whose "vmap" read throws, is logged and
                // skipped, so the result can be shorter than the input.
                e.printStackTrace();
            }
        }

        return trackingEvents;
    }

    public TrackingEvent parseAdBreak(JSONObject adBreak) throws JSONException {

        String type = adBreak.optString("type", null);
        String offset = adBreak.optString("offset", null);

        Vmap vastTemplate = null;

        if (adBreak.has("vmap")) {
            final VmapParser parser = new VmapParser();
            final String vmapResponseString = adBreak.getString("vmap");
            vastTemplate = parser.parse(vmapResponseString);
        }

        return new TrackingEvent(type, offset, vastTemplate);
    }
}
