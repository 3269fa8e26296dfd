/*
 * Immutable event pairing an int index with a PlaylistItem. The index is not checked against any
 * list.
 */
package events;

import player.VideoPlayer;
import playlist.PlaylistItem;

public class IndexedEvent extends BaseEvent {

    public final int index;
    public final PlaylistItem item;

    public int getIndex() {
        return index;
    }

    public PlaylistItem getItem() {
        return item;
    }

    public IndexedEvent(VideoPlayer player, int index, PlaylistItem item) {
        super(player);
        this.index = index;
        this.item = item;
    }
}
