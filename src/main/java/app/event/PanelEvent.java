/*
 * Maps OPEN to "open" with StallListener.class and CLOSE to "close" with
 * PlaybackCompletedListener.class, returned through EventType.
 */
package app.event;

import events.Trackable;

import app.listeners.StallListener;
import app.listeners.PlaybackCompletedListener;

public enum PanelEvent implements EventType {
    /**
     * These names match MediaEvent's OPEN and CLOSE, so lookups keyed by getName() alone would
     * collide; the enum type and handler class differ.
     */
    OPEN("open", StallListener.class),
    CLOSE("close", PlaybackCompletedListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    private PanelEvent(String str, Class<? extends Trackable> cls) {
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
