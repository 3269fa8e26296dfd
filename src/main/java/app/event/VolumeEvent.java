/*
 * Maps MUTE and VOLUME to "mute" and "volume" with MuteListener and VolumeListener, returned
 * through EventType.
 */
package app.event;

import events.Trackable;

import app.listeners.MuteListener;
import app.listeners.VolumeListener;

public enum VolumeEvent implements EventType {
    MUTE("mute", MuteListener.class),
    VOLUME("volume", VolumeListener.class);
    
    public Class<? extends Trackable> handlerClass;
    /**
     * Holds the camel-case name, while Enum.name() still gives "MUTE" or "VOLUME".
     */
    public String name;

    private VolumeEvent(String str, Class<? extends Trackable> cls) {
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
