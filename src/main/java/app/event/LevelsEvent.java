/*
 * Maps the three level events to names and Trackable listener classes exposed through EventType;
 * for example, VISUAL_QUALITY gives "visualQuality" and VisualQualityListener.class.
 */
package app.event;

import events.Trackable;

import app.listeners.LevelsListener;
import app.listeners.LevelsChangedListener;
import app.listeners.VisualQualityListener;

public enum LevelsEvent implements EventType {
    LEVELS("levels", LevelsListener.class),
    LEVELS_CHANGED("levelsChanged", LevelsChangedListener.class),
    VISUAL_QUALITY("visualQuality", VisualQualityListener.class);
    
    public Class<? extends Trackable> handlerClass;
    /**
     * getName returns this value, while Enum.name() still returns the constant name such as
     * "LEVELS_CHANGED".
     */
    public String name;

    private LevelsEvent(String str, Class<? extends Trackable> cls) {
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
