package events;

import player.VideoPlayer;
import playlist.PlaylistItem;

public class IndexedEvent extends BaseEvent {

    public final int index;
    public final PlaylistItem event;

    public int getIndex() {
        return index;
    }

    public PlaylistItem getEvent() {
        return event;
    }

    /**
     * Pairs a PlaylistItem with an int index that is not range-checked.
     */
    public IndexedEvent(VideoPlayer player, int index, PlaylistItem event) {
        super(player);
        this.index = index;
        this.event = event;
    }
}
