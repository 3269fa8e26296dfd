/*
 * Converts cues between JSON and Cue objects. parseCues parses text into an array, and
 * parseCueArray maps each element through parseCue. cueToJson and cuesToJson write the same four
 * keys back.
 */
package ads.json;

import java.util.ArrayList;
import java.util.List;

import cues.Cue;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CueJsonMapper {

    public List<Cue> parseCues(String jsonData){
        if (jsonData == null) return null;

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the text is not a JSON array, jsonArray stays null and the method returns null.
        return parseCueArray(jsonArray);
    }

    public List<Cue> parseCueArray(JSONArray jsonData){
        if (jsonData == null) return null;

        List<Cue> cues = new ArrayList<>();
        for (int i = 0; i < jsonData.length(); i++) {
            Cue cue;
            try {
                cue = parseCue(jsonData.getJSONObject(i));
                cues.add(cue);
            } catch (JSONException e) {
                // A non-object element is logged and skipped, so the list can be shorter than the
                // array.
                e.printStackTrace();
            }
        }

        return cues;
    }

    public Cue parseCue(JSONObject jsonData) {
        if (jsonData == null) return null;

        final String begin = jsonData.optString("begin");
        // end is null when absent, while begin falls back to optString's default. text and cueType
        // become null when absent.
        final String end = jsonData.has("end")
                ? jsonData.optString("end") : null;
        final String text = jsonData.optString("text", null);
        final String cueType = jsonData.optString("cueType", null);

        return new Cue(begin, end, text, cueType);
    }

    public JSONObject cueToJson(Cue cue) {
        if (cue == null) return null;

        JSONObject json = new JSONObject();
        try {
            json.put("begin",cue.getBegin());
            // putOpt omits a null end, text or cueType.
            json.putOpt("end",cue.getEnd());
            json.putOpt("text",cue.getText());
            json.putOpt("cueType",cue.getCueType());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONArray cuesToJson(List<Cue> cues) {
        if (cues == null) return null;

        JSONArray json = new JSONArray();

        for (Cue cue : cues) {
            json.put(cueToJson(cue));
        }

        return json;
    }

}
