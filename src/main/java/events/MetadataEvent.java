/*
 * Reports one metadata entry with its origin, name and value.
 */
package events;

import ads.Origin;
import player.VideoPlayer;

/**
 * Metadata event
 */
public class MetadataEvent extends BaseEvent {
    public final Origin source;
    public final String name;
    public final String value;

    public MetadataEvent(VideoPlayer player, Origin source, String key, String value) {
        super(player);
        this.source = source;
        // The key parameter is stored in the name field, which getName returns.
        this.name = key;
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
