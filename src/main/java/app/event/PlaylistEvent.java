package app.event;

import events.Trackable;

import app.listeners.PlaylistListener;
import app.listeners.PlaylistItemListener;
import app.listeners.PlaylistCompleteListener;

public enum PlaylistEvent implements EventType {
    PLAYLIST("playlist", PlaylistListener.class),
    /**
     * All three names start with "playlist", so a name lookup must compare the whole string.
     */
    PLAYLIST_ITEM("playlistItem", PlaylistItemListener.class),
    /**
     * The name is "playlistComplete", separate from PlaybackEvent.COMPLETE's "complete".
     */
    PLAYLIST_COMPLETE("playlistComplete", PlaylistCompleteListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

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
