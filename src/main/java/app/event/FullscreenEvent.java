/*
 * One constant, FULLSCREEN, mapped to the name "fullscreen" and FullscreenListener.class, both
 * stored by the constructor and returned by the EventType getters.
 */
package app.event;

import events.Trackable;

import app.listeners.FullscreenListener;

public enum FullscreenEvent implements EventType {
    FULLSCREEN("fullscreen", FullscreenListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    private FullscreenEvent(String str, Class<? extends Trackable> cls) {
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
