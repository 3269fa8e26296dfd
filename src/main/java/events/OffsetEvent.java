/*
 * Immutable event holding a PlaylistItem, an int offset and a skippable flag. The constructor
 * takes skippable before offset.
 */
package events;

import player.VideoPlayer;
import playlist.PlaylistItem;

public class OffsetEvent extends BaseEvent {

    public final PlaylistItem event;
    public final int offset;
    public final boolean skippable;

    public OffsetEvent(VideoPlayer player, PlaylistItem event, boolean skippable, int offset) {
        super(player);
        this.skippable = skippable;
        this.event = event;
        this.offset = offset;
    }
}
