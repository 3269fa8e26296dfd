package app.event;

import events.Trackable;

import app.listeners.ConfigListener;

import app.listeners.LengthListener;
import app.listeners.TextIndexEventListener;

public enum SetupEvent implements EventType {
    /**
     * This handler is in app.listeners like the others, and like them it must
     * still implement Trackable.
     */
    SETUP("setup", ConfigListener.class),
    READY("ready", LengthListener.class),
    /**
     * The name is "setupError", separate from PlaybackEvent.ERROR's "error".
     */
    SETUP_ERROR("setupError", TextIndexEventListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    private SetupEvent(String str, Class<? extends Trackable> cls) {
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
