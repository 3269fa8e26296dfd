/*
 * Converts chapter markers between JSON and ExternalMetadata objects, using the keys id, startTime
 * and endTime. The array and string helpers delegate to parseChapterObject and chapterToJson.
 */
package ads.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import playlist.ExternalMetadata;

public class ExternalMetadataParser {

    public List<ExternalMetadata> parseChapters(JSONArray jsonArray) throws JSONException {
        if(jsonArray == null) return null;
        final List<ExternalMetadata> chapters = new ArrayList<>();

        for (int i = 0;i < jsonArray.length();i++){
            // A bad element throws out of the whole loop, so no partial list is returned.
            final ExternalMetadata chapter = parseChapterObject(jsonArray.getJSONObject(i));
            chapters.add(chapter);
        }

        return chapters;
    }

    public ExternalMetadata parseChapterString(String jsonData) throws JSONException {
        if(jsonData == null) return null;

        JSONObject jsonObj = new JSONObject(jsonData);

        return parseChapterObject(jsonObj);
    }

    public ExternalMetadata parseChapterObject(JSONObject jsonObj) throws JSONException {
        if(jsonObj == null) return null;

        // id and startTime are required and throw JSONException when absent or non-numeric.
        // endTime is optional, and optDouble yields NaN when it is missing.
        final int id = jsonObj.getInt("id");
        final double startTime = jsonObj.getDouble("startTime");
        final double endTime = jsonObj.optDouble("endTime");

        return new ExternalMetadata(id,startTime,endTime);
    }

    public JSONObject chapterToJson(ExternalMetadata metadata) {
        if(metadata == null) return null;

        final JSONObject json = new JSONObject();

        try {
            json.putOpt("startTime", metadata.getStartTime());
            // The index getter's value is written back under "id", the key parseChapterObject
            // reads.
            json.putOpt("id",metadata.getIndex());
            // org.json rejects non-finite numbers, so a NaN end time throws here. The catch then
            // returns the object with startTime and id already set.
            json.putOpt("endTime",metadata.getEndTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONArray chaptersToJson(List<ExternalMetadata> metadata) {
        if(metadata == null) return null;

        JSONArray json = new JSONArray();
        for (ExternalMetadata data : metadata) {
            json.put(chapterToJson(data));
        }

        return json;
    }

}
