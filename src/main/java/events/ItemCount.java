/*
 * Event holding a list of Track and a separate count. The count is passed in on its own and is not
 * derived from items.size(), so the two can differ.
 */
package events;

import java.util.List;

import app.captions.Track;
import player.VideoPlayer;

public class ItemCount extends BaseEvent {

    public final List<Track> items;
    public final int count;


    public int getCount() {
        return count;
    }

    public List<Track> getItems() {
        return items;
    }

    public ItemCount(VideoPlayer player, List<Track> items, int count) {
        super(player);
        this.items = items;
        this.count = count;
    }
}
