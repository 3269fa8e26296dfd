/*
 * Maps the three playlist events to names and Trackable listener classes returned through
 * EventType; for example, PLAYLIST_ITEM gives "playlistItem" and PlaybackResumedListener.class.
 */
package app.event;

import events.Trackable;

import app.listeners.EventListListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.ErrorListener;

public enum PlaylistEvent implements EventType {
    PLAYLIST("playlist", EventListListener.class),
    PLAYLIST_ITEM("playlistItem", PlaybackResumedListener.class),
    PLAYLIST_COMPLETE("playlistComplete", ErrorListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    /**
     * Stores both values as given, once per constant, when the enum loads.
     */
    private PlaylistEvent(String str, Class<? extends Trackable> cls) {
        this.name = str;
        this.handlerClass = cls;
    }

    @Override // app.event.EventType
    public final String getName() {
        return this.name;
    }

    @Override // app.event.EventType
    public final Class<? extends Trackable> getHandlerClass() {
        return this.handlerClass;
    }
}
