package analytics;

import app.listeners.EmptyListener;

import app.event.EventType;

import events.Trackable;

/**
 * The analytics kinds a provider reports: SEEK_RANGE carries the seekable range of the item;
 * PLAYLIST_ITEM_TRANSITION tells that the player moves to another item.
 */
public enum AnalyticsEvent implements EventType {
    SEEK_RANGE("seekRange", AnalyticsListener.class),
    PLAYLIST_ITEM_TRANSITION("playlistItemTransition", EmptyListener.class);

    /**
     * This is the handler type that events of this kind go to. PLAYLIST_ITEM_TRANSITION takes
     * EmptyListener, so it carries no payload.
     */
    public Class<? extends Trackable> handlerClass;
    /**
     * The event's name string, for example "seekRange" for SEEK_RANGE.
     */
    public String name;

    private AnalyticsEvent(String str, Class<? extends Trackable> cls) {
        this.name = str;
        this.handlerClass = cls;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final Class<? extends Trackable> getHandlerClass() {
        return this.handlerClass;
    }
}
