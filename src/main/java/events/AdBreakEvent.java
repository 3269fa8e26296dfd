/*
 * Carries the details of one ad break to listeners: its index and count, identifiers, title and
 * name, origin and state, offset and duration, ad URL and tag, message and label, plus an optional
 * parsed schedule. The constructor stores every argument in a final field. It hands the JSON to
 * the supplied parser only when that JSON holds an "adschedule" key.
 */
package events;

import parsers.AdScheduleParser;
import ads.Origin;
import ads.State;
import org.json.JSONException;
import org.json.JSONObject;
import player.VideoPlayer;

/**
 * Event with all information pertaining to an ad break
 */
public class AdBreakEvent extends BaseEvent {

    public final AdSchedule schedule;
    public final int count;
    public final int index;
    public final String name;
    public final String title;
    public final Origin type;
    public final State state;
    public final String id;
    public final int offset;
    public final int duration;
    public final String url;
    public final String tag;
    public final String message;
    public final String label;



    public AdBreakEvent(VideoPlayer player,
                        int index, JSONObject adSchedule,
                        String name, String title, Origin type, State state,
                        String id, int offset, int duration, String url,
                        String tag, int count, String message, String label,
                        AdScheduleParser adScheduleParser) {
        super(player);
        AdSchedule parsed = null;
        // A null JSON object, or one without the "adschedule" key, skips parsing, so schedule
        // stays null.
        if (null != adSchedule && adSchedule.has("adschedule")) {
            try {
                parsed = (AdSchedule) adScheduleParser.parse(adSchedule);
            } catch (JSONException e) {
                // A JSONException is only printed, so construction still completes with schedule
                // left null.
                e.printStackTrace();
            }
        }
        schedule = parsed;
        this.index = index;
        this.name = name;
        this.title = title;
        this.type = type;
        this.state = state;
        this.id = id;
        this.offset = offset;
        this.duration = duration;
        this.url = url;
        this.tag = tag;
        this.count = count;
        this.message = message;
        this.label = label;

    }

    /**
     * AdSchedule is a non-static inner class, so each instance is bound to an enclosing
     * AdBreakEvent.
     */
    public class AdSchedule extends AdItem {

        protected AdSchedule() {
            super(0, null, null, null);
        }
    }
}
