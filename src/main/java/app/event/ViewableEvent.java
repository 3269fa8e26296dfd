/*
 * One constant, VIEWABLE, paired with the name "viewable" and ViewableListener.class; the
 * EventType getters return these stored values.
 */
package app.event;

import events.Trackable;

import app.listeners.ViewableListener;

public enum ViewableEvent implements EventType {
    VIEWABLE("viewable", ViewableListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    private ViewableEvent(String str, Class<? extends Trackable> cls) {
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
