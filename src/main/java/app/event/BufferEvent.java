/*
 * One constant, BUFFER_CHANGE, whose name "bufferChange" and handler TimeSpanListener.class are
 * set by the constructor and returned by the EventType getters.
 */
package app.event;

import events.Trackable;

import app.listeners.TimeSpanListener;

public enum BufferEvent implements EventType {
    BUFFER_CHANGE("bufferChange", TimeSpanListener.class);
    
    /**
     * Public and assignable, so getHandlerClass returns its current value.
     */
    public Class<? extends Trackable> handlerClass;
    public String name;

    private BufferEvent(String str, Class<? extends Trackable> cls) {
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
