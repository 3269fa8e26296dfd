/*
 * Gives the three controls events their string names and Trackable listener classes through
 * EventType; for example, DISPLAY_CLICK yields "displayClick" and EmptyListener.class.
 */
package app.event;

import events.Trackable;

import app.listeners.ActiveFlagListener;
import app.listeners.EmptyListener;
import app.listeners.ClosedFlagListener;

public enum ControlsEvent implements EventType {
    CONTROLS("controls", ActiveFlagListener.class),
    DISPLAY_CLICK("displayClick", EmptyListener.class),
    CONTROLBAR_VISIBILITY("controlbarVisibility", ClosedFlagListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    /**
     * Stores both values as given with no null check; each constant calls it once when the enum
     * loads.
     */
    private ControlsEvent(String str, Class<? extends Trackable> cls) {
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
