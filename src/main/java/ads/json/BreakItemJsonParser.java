/*
 * Builds an AdItem from a JSON break description with the keys item, breakid, tags and offset.
 */
package ads.json;

import java.util.ArrayList;

import events.AdItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreakItemJsonParser {

    public AdItem parseBreakItem(JSONObject adItem){

        String breakType = "";
        int item = -1;
        ArrayList<String> tags = new ArrayList<>();
        String offset = "";

        // Reading stops at the first failure, and later fields keep their defaults. Tags are
        // copied only after offset is read, so an object without "offset" yields an empty tag list
        // even when "tags" exists.
        try {
            item = adItem.getInt("item");
            breakType = adItem.getString("breakid");
            JSONArray tagsArray = adItem.getJSONArray("tags");
            offset = adItem.getString("offset");

            for(int i = 0; i < tagsArray.length();i++){
                tags.add(tagsArray.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new AdItem(item,breakType,tags,offset);
    }

}
