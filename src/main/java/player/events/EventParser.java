package player.events;

import events.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

import player.VideoPlayer;

/**
 * Turns the JSON of a page event into its payload; the player set here is the payload's context.
 */
public abstract class EventParser implements VideoPlayer.PlayerAware {
    protected VideoPlayer context;

    public VideoPlayer getContext() {
        return context;
    }

    @Override
    public void setPlayer(VideoPlayer player) {
        this.context = player;
    }

    public abstract BaseEvent parse(Enum event, JSONObject object) throws JSONException;
}
