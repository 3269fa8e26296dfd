package events;

import media.MediaItem;
import player.VideoPlayer;

/**
 * Event describing an item
 */
public class ItemEvent extends BaseEvent {

    public final MediaItem item;

    /**
     * The item is stored as given and may be null.
     */
    public ItemEvent(VideoPlayer player, MediaItem item) {
        super(player);
        this.item = item;
    }
}
