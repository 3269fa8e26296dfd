package events;

import java.util.List;

import items.Entry;
import player.VideoPlayer;

public class ItemsHolder extends BaseEvent {

    /**
     * Public and not final, so the list can be replaced after construction.
     */
    public List<Entry> items;
    public ItemsHolder(VideoPlayer player, List<Entry> items) {
        super(player);
        this.items = items;
    }
}
