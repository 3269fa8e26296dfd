/*
 * Hands a media configuration item to listeners together with the player that raised the event.
 */
package events;

import app.model.MediaConfig;
import player.VideoPlayer;

/**
 * Event describing an item
 */
public class ItemEvent extends BaseEvent {

    public final MediaConfig item;

    public ItemEvent(VideoPlayer player, MediaConfig item) {
        super(player);
        this.item = item;
    }
}
