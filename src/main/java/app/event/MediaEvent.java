/*
 * Maps OPEN, CLOSE and PLAY to the names "open", "close" and "play" and to their listener classes,
 * returned through EventType.
 */
package app.event;

import events.Trackable;

import app.listeners.OpenListener;
import app.listeners.CloseListener;
import app.listeners.PlayListener;

public enum MediaEvent implements EventType {
    /**
     * PanelEvent uses the same strings "open" and "close", and PlaybackEvent uses "play", so a
     * name alone does not tell which enum a value came from.
     */
    OPEN("open", OpenListener.class),
    CLOSE("close", CloseListener.class),
    PLAY("play", PlayListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    private MediaEvent(String str, Class<? extends Trackable> cls) {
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
