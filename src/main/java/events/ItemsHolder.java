/*
 * Event carrying a list of MetadataTag in a public, non-final field that can be reassigned.
 */
package events;

import java.util.List;

import metadata.MetadataTag;
import player.VideoPlayer;

public class ItemsHolder extends BaseEvent {

    public List<MetadataTag> items;
    public ItemsHolder(VideoPlayer player, List<MetadataTag> items) {
        super(player);
        this.items = items;
    }
}
