/*
 * Base for control view models that keep visibility and active flags as observable values and
 * listen for the CONTROLS event on an EventBus while attached. attach forces visibility to false,
 * registers the listener and marks the controls active. detach unregisters it. release detaches
 * and then drops the bus, so no attach or detach may follow release. onActiveFlag copies each
 * event's enabled flag into controlsActive.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;
import app.event.ControlsEvent;
import app.listeners.ActiveFlagListener;
import events.ActiveFlag;
import eventdispatch.EventBus;
import ui.visibility.PlayerConfig;
import observable.MutableValue;
import views.ViewComponent;

public abstract class BaseControlsViewModel implements ActiveFlagListener, ViewComponent {
    public boolean attached;
    public EventBus eventBus;
    public MutableValue<Boolean> controlsActive;
    public MutableValue<Boolean> controlsVisible;

    public BaseControlsViewModel(EventBus eventBus) {
        this.eventBus = eventBus;
        // Both flags start as false rather than null.
        Boolean bool = Boolean.FALSE;
        controlsVisible = new MutableValue<>(bool);
        controlsActive = new MutableValue<>(bool);
    }

    public void detach() {
        eventBus.removeListener(ControlsEvent.CONTROLS, this);
        attached = false;
    }

    public LiveData<Boolean> getControlsVisible() {
        return controlsVisible;
    }

    public void setControlsVisible(Boolean visible) {
        LiveData<Boolean> mutableValue = controlsVisible;
        // Null counts as false for this comparison, so a value equal to the current one is not
        // written again. A null current value is always overwritten. For example, a current true
        // and an argument of null compare as true against false, so null is stored.
        boolean booleanValue = mutableValue.getValue() != null ? mutableValue.getValue() : false;
        if (booleanValue != (visible != null ? visible : false) || controlsVisible.getValue() == null) {
            controlsVisible.setValue(visible);
        }
    }

    public void release() {
        // Calls detach through its override, so subclass listeners are removed before any fields
        // are cleared.
        detach();
        eventBus = null;
    }

    public void setActive(Boolean bool) {
        controlsActive.setValue(bool);
    }

    /**
     * A second attach runs detach first, which resets the attached flag. Every attach ends
     * hidden and active.
     */
    public void attach(PlayerConfig playerConfig) {
        if (attached) {
            detach();
        }
        setControlsVisible(false);
        eventBus.addListener(ControlsEvent.CONTROLS, this);
        setActive(true);
        attached = true;
    }

    @Override
    public void onActiveFlag(ActiveFlag activeFlag) {
        setActive(activeFlag.isEnabled());
    }
}
