/*
 * Delivers the external metadata of a playlist item to listeners along with the player.
 */
package events;

import playlist.ExternalMetadata;
import player.VideoPlayer;

public class PlaylistItemEvent extends BaseEvent {
    public final ExternalMetadata item;

    public PlaylistItemEvent(VideoPlayer player, ExternalMetadata item) {
        super(player);
        this.item = item;
    }
}
