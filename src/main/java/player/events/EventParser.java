package player.events;

import events.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

import parsers.EventSerializer;

import player.VideoPlayer;

/**
 * Turns the JSON of a page event into its payload; the player set here is the payload's context.
 */
@SuppressWarnings("rawtypes")
public abstract class EventParser implements VideoPlayer.PlayerAware, EventSerializer {
    /**
     * Null until setPlayer runs, so payloads built before then carry a null context.
     */
    protected VideoPlayer context;

    public VideoPlayer getContext() {
        return context;
    }

    @Override
    public void setPlayer(VideoPlayer player) {
        this.context = player;
    }

    /**
     * Subclasses return null for event constants they do not handle.
     */
    public abstract BaseEvent parse(Enum event, JSONObject object) throws JSONException;
}
