package events;

import java.util.List;
import video.quality.VideoQuality;
import player.VideoPlayer;

/**
 * Event containing a list of tracks with an index
 */

public class TrackListEvent extends BaseEvent {

    /** A list of the available quality levels. */
    public final List<VideoQuality> tracks;
    /** The current quality level being played. */
    public final int index;

    /**
     * The list is kept by reference, so later changes to it show through this event. The
     * currentTrack index is not checked against the list size.
     */
    public TrackListEvent(VideoPlayer player, List<VideoQuality> tracks, int currentTrack) {
        super(player);
        this.tracks = tracks;
        index = currentTrack;

    }

    /**
     * The current quality level being played.
     */
    public int getIndex() {
        return index;
    }

    /** A list of the available quality levels. */
    public List<VideoQuality> getTracks() {
        return tracks;
    }
}
