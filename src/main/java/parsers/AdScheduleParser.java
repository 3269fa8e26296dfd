package parsers;

import events.AdItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "adschedule" of an ad break event.
 */
public interface AdScheduleParser {
    /**
     * May throw JSONException, so callers must handle a malformed schedule.
     */
    AdItem parse(JSONObject json) throws JSONException;
}
