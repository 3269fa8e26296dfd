/*
 * Turns each IMA client report, a JSON string, into one player event and posts it on the ad
 * dispatcher under its AdEvent2 kind. Each handler parses the string with read, takes the tag,
 * reason, client and position fields with defaults, and builds the event class for that kind,
 * filling unused slots with null or zero. setPlayer must run before reports arrive, since the
 * player field is read on each call and stored in the event as it stands.
 */
package eventsink;

import ads.model.AdPosition;
import ads.model.AdProvider;
import app.event.AdEvent2;
import eventdispatch.BaseEventDispatcher;
import events.AdCreativeCompanion;
import events.BaseEvent;
import events.CompanionAsset;
import events.CompanionEntry;
import events.CompanionLink;
import events.CompanionMedia;
import events.CompanionTitle;
import events.LabelEvent;
import events.ProgressEvent;
import events.RichMediaFile;
import events.SourcePair;
import events.StyledSourcePair;
import player.PlayerState;
import player.VideoPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's sink of the IMA clients' reports: each becomes its ad event on the ad dispatcher,
 * with the player set by setPlayer as the event's player.
 */
public final class AdEventForwarder implements AdEventSink, VideoPlayer.PlayerAware {
    public final BaseEventDispatcher adEvents;
    /**
     * Not synchronized, and null until setPlayer is called, in which case events carry a null
     * player.
     */
    public VideoPlayer player;

    public AdEventForwarder(BaseEventDispatcher adEvents) {
        this.adEvents = adEvents;
    }

    @Override
    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    /**
     * Malformed JSON becomes an empty object, so every lookup falls back to its default and the
     * event is still dispatched.
     */
    static JSONObject read(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * A report without "client" is parsed as GOOGIMA_SDKS.
     */
    static AdProvider client(JSONObject json) {
        return AdProvider.parse(json.optString("client", "GOOGIMA_SDKS"));
    }

    /**
     * A report without "adposition" is parsed as "unknown".
     */
    static AdPosition position(JSONObject json) {
        return AdPosition.parsePosition(json.optString("adposition", "unknown"));
    }

    /**
     * Every handler goes through here, so all events go to the dispatcher given at construction.
     */
    void dispatch(AdEvent2 type, BaseEvent event) {
        adEvents.dispatch(type, event);
    }

    @Override
    public void onAdImpression(String json) {
        JSONObject o = read(json);
        dispatch(AdEvent2.AD_IMPRESSION, new RichMediaFile(player, position(o), null, null, null, null, client(o),
                null, null, null, null, null, o.optString("tag"), null, null, null, null, null, null, null, null, null,
                0, 0, null, null));
    }

    @Override
    public void onAdPlay(String json) {
        JSONObject o = read(json);
        // The states are fixed as PAUSED to PLAYING whatever the report says; a missing tag or
        // playReason becomes "".
        dispatch(AdEvent2.AD_PLAY, new StyledSourcePair(player, o.optString("tag"), PlayerState.PAUSED,
                PlayerState.PLAYING, o.optString("playReason"), null, null));
    }

    @Override
    public void onAdPause(String json) {
        JSONObject o = read(json);
        // The mirror of onAdPlay: states fixed as PLAYING to PAUSED, reason read from
        // "pauseReason".
        dispatch(AdEvent2.AD_PAUSE, new SourcePair(player, o.optString("tag"), PlayerState.PLAYING,
                PlayerState.PAUSED, o.optString("pauseReason"), null));
    }

    @Override
    public void onAdTime(String json) {
        JSONObject o = read(json);
        // Position and duration default to 0 when absent. The client is read raw rather than
        // through client(), so a report without one gives "" here but GOOGIMA_SDKS elsewhere.
        dispatch(AdEvent2.AD_TIME, new ProgressEvent(player, null, o.optString("tag"), o.optDouble("position", 0),
                o.optDouble("duration", 0), 0, o.optString("client")));
    }

    @Override
    public void onAdError(String json) {
        JSONObject o = read(json);
        // Only the message is kept, "" when absent; the remaining slots are null and 0.
        dispatch(AdEvent2.AD_ERROR, new LabelEvent(player, o.optString("message"), null, 0));
    }

    @Override
    public void onAdCompleted(String json) {
        JSONObject o = read(json);
        dispatch(AdEvent2.AD_COMPLETE, new CompanionMedia(player, position(o), client(o)));
    }

    @Override
    public void onAdClicked(String json) {
        JSONObject o = read(json);
        dispatch(AdEvent2.AD_CLICK, new CompanionLink(player, client(o), null, o.optString("tag")));
    }

    @Override
    public void onAdSkipped(String json) {
        JSONObject o = read(json);
        dispatch(AdEvent2.AD_SKIPPED, new CompanionTitle(player, position(o), client(o), o.optString("tag"), null));
    }

    @Override
    public void onAdBreakStarted(String json) {
        JSONObject o = read(json);
        // Break start and end carry only position and client, each with its default applied.
        dispatch(AdEvent2.AD_BREAK_START, new CompanionAsset(player, position(o), client(o)));
    }

    @Override
    public void onAdBreakEnded(String json) {
        JSONObject o = read(json);
        dispatch(AdEvent2.AD_BREAK_END, new AdCreativeCompanion(player, position(o), client(o)));
    }

    @Override
    public void onAdViewable(String json) {
        JSONObject o = read(json);
        dispatch(AdEvent2.AD_VIEWABLE_IMPRESSION, new CompanionEntry(player, client(o), null, null, o.optString("tag")));
    }

    /** No ad event of the player stands for it. */
    @Override
    public void onAdLimitReached(String json) {
    }
}
