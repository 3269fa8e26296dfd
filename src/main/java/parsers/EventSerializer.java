package parsers;

import events.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

import player.VideoPlayer;

/**
 * Turns the JSON of a page event of the kind enum T into its payload, with the player set here as
 * the payload's context.
 */
public interface EventSerializer<T extends Enum<T>> {
    BaseEvent parse(T type, JSONObject json) throws JSONException;

    /**
     * Set this before parse, so that each payload carries the player as its context.
     */
    void setPlayer(VideoPlayer player);
}
