package events;

import java.util.List;
import app.captions.Track;
import player.VideoPlayer;

public class CaptionsEvent extends BaseEvent {

    /** A list of the currently available text captions. */
    public final List<Track> captions;

    /** The active captions track index from the player. */
    public final int index;

    public CaptionsEvent(VideoPlayer player, List<Track> captions, int index) {
        super(player);
        // The list is held by reference as passed, and may be null.
        this.captions = captions;
        this.index = index;
    }

    /**
     * A list of the currently available text captions.
     */
    public List<Track> getCaptions() {
        return captions;
    }

    /**
     * The active captions track index from the player.
     */
    public int getIndex() {
        return index;
    }
}
