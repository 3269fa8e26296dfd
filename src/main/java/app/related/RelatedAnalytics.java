/*
 * Builds JSON payloads for feed click, feed shown and open or close reports, and hands each to the
 * PlayerEventTarget as a plugin event. Every payload passes through buildClickJson, which adds the
 * feed URL and the onclick field. A payload is sent even when a put fails partway, and then it
 * carries only the fields added before the failure.
 */
package app.related;

import ads.json.ParserProvider;
import ads.json.PlaylistItemParser;

import java.util.List;

import playback.exo.PlayerEventTarget;

import playlist.PlaylistItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the analytics payloads of the related plugin and triggers them as plugin events on the player.
 */
public final class RelatedAnalytics {
    /**
     * RelatedController also uses this field directly, to send the playlist event and the ready
     * signal.
     */
    public PlayerEventTarget tracker;

    public RelatedAnalytics(PlayerEventTarget tracker) {
        this.tracker = tracker;
    }

    /**
     * Changes the given object and returns it as a string. The relatedFile field is added only for
     * a non-null URL, while onclick is always set to play, whatever kind of event it is.
     */
    public static String buildClickJson(JSONObject data, String manifestUrl) {
        try {
            if (manifestUrl != null) {
                data.put("relatedFile", manifestUrl);
            }
            data.put("onclick", "play");
        } catch (JSONException error) {
            error.printStackTrace();
        }

        return data.toString();
    }

    /**
     * Reports a click on a feed item.
     *
     * @param mode         "playlist" or "discovery"
     * @param page         Page of the feed
     * @param items        Items shown in the feed
     * @param target       The item that was clicked
     * @param feedData     Data of the loaded feed
     * @param manifestUrl  URL of the feed
     * @param feedShownId  Id of the feed shown event
     */
    public final void trackFeedClick(String reason, String mode, String ui, int page, List<PlaylistItem> items,
                        PlaylistItem target, boolean viewable, JSONObject feedData, String manifestUrl, String feedShownId) {
        JSONObject data = new JSONObject();
        PlaylistItemParser parser = ParserProvider.getParser();
        try {
            data.put("mode", mode);
            data.put("feedData", feedData);
            data.put("feedShownId", feedShownId);
            data.put("itemsShown", parser.toJsonArray(items));
            data.put("page", page);

            data.put("reason", reason);
            data.put("ui", ui);
            data.put("viewable", viewable);

            data.put("target", parser.toJson(target));
            // Position is 1-based: a target at list index 2 gives 3, and a target missing from
            // items gives 0, since indexOf returns -1.
            data.put("index", items.indexOf(target) + 1);
        } catch (JSONException error) {
            error.printStackTrace();
        }
        tracker.triggerPluginEvent("feedClick", buildClickJson(data, manifestUrl));
    }

    public final void trackFeedShown(String reason, String mode, String ui, int page, List<PlaylistItem> items,
                        boolean viewable, JSONObject feedData, String manifestUrl, String feedShownId,
                        int autoTimer) {
        // Carries the same fields as a click, without target and index, plus the autoplay timer.
        JSONObject data = new JSONObject();
        PlaylistItemParser parser = ParserProvider.getParser();
        try {
            data.put("mode", mode);
            data.put("feedData", feedData);

            data.put("feedShownId", feedShownId);
            data.put("itemsShown", parser.toJsonArray(items));
            data.put("page", page);

            data.put("reason", reason);
            data.put("autoTimer", autoTimer);
            data.put("ui", ui);
            data.put("viewable", viewable);
        } catch (JSONException error) {
            error.printStackTrace();
        }
        // It is sent as feedShown but built by the click helper, so it too carries onclick play.
        tracker.triggerPluginEvent("feedShown", buildClickJson(data, manifestUrl));
    }

    public final void trackOpenClose(String method, List<PlaylistItem> playlist, JSONObject feedData, String manifestUrl,
                        boolean visible, boolean isAutoplay) {
        JSONObject data = new JSONObject();
        try {
            data.put("visible", visible);
            data.put("method", method);

        } catch (JSONException error) {
            error.printStackTrace();
        }

        // A close event carries only visible and method, plus relatedFile and onclick. Feed
        // details and the item list are added only when the feed opens.
        if (visible) {
            PlaylistItemParser parser = ParserProvider.getParser();
            try {
                data.put("feed", manifestUrl);
                data.put("items", parser.toJsonArray(playlist));
                data.put("autoplay", isAutoplay);
                data.put("feedData", feedData);
            } catch (JSONException error) {
                error.printStackTrace();
            }
        }
        String json = buildClickJson(data, manifestUrl);
        // The event name follows visibility: true sends open and false sends close.
        tracker.triggerPluginEvent(visible ? "open" : "close", json);
    }
}
