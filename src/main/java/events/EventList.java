/*
 * Event carrying a list of PlaylistItem, received as the items argument and kept by reference in
 * events.
 */
package events;

import java.util.List;

import player.VideoPlayer;
import playlist.PlaylistItem;

public class EventList extends BaseEvent {

    public final List<PlaylistItem> events;

    public EventList(VideoPlayer player, List<PlaylistItem> items) {
        super(player);
        this.events = items;
    }

    public List<PlaylistItem> getEvents() {
        return events;
    }
}
