/*
 * Immutable event pairing an id and a name with a list of PlaylistItem. The list reference is
 * stored as passed, not copied.
 */
package events;

import java.util.List;

import player.VideoPlayer;
import playlist.PlaylistItem;

public class EventBundle extends BaseEvent {

    public final String id;
    public final String name;
    public final List<PlaylistItem> events;

    public EventBundle(VideoPlayer player, String id, String name, List<PlaylistItem> events) {
        super(player);
        this.id = id;
        this.name = name;
        this.events = events;
    }
}
