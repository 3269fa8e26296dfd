/*
 * Immutable event pairing an AdProvider and a URL with a list of TrackingEvent. The constructor
 * takes trackers before url, and the list is held by reference.
 */
package events;

import java.util.List;

import ads.model.AdProvider;
import ads.model.TrackingEvent;
import player.VideoPlayer;

public class TrackerList extends BaseEvent {

    public final List<TrackingEvent> trackers;
    public final AdProvider companion;
    public final String url;

    public TrackerList(VideoPlayer player, AdProvider companion, List<TrackingEvent> trackers, String url) {
        super(player);
        this.companion = companion;
        this.trackers = trackers;
        this.url = url;
    }
}
