/*
 * Maps SEEK, SEEKED and TIME to "seek", "seeked" and "time" with SeekListener, SeekedListener and
 * TimeListener, exposed through EventType.
 */
package app.event;

import events.Trackable;

import app.listeners.SeekListener;
import app.listeners.SeekedListener;
import app.listeners.TimeListener;

public enum SeekEvent implements EventType {
    SEEK("seek", SeekListener.class),
    SEEKED("seeked", SeekedListener.class),
    TIME("time", TimeListener.class);
    
    public Class<? extends Trackable> handlerClass;
    /**
     * getName returns this string, not Enum.name()'s upper-case form.
     */
    public String name;

    private SeekEvent(String str, Class<? extends Trackable> cls) {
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
