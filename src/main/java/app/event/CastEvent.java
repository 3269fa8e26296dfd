package app.event;

import events.Trackable;

import app.listeners.FullscreenStateListener;

/**
 * Single constant. The name "cast" and FullscreenStateListener are set once, and the getters
 * return them unchanged.
 */
public enum CastEvent implements EventType {
    CAST("cast", FullscreenStateListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    private CastEvent(String str, Class<? extends Trackable> cls) {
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
