/*
 * Delivers controls events on the handler. Each kind has its own listener interface and event
 * class, and every listener registered under the kind is cast to that interface and called in set
 * order.
 */
package eventdispatch;

import android.os.Handler;

import app.event.ControlsEvent;
import app.listeners.ActiveFlagListener;
import app.listeners.ClosedFlagListener;
import app.listeners.EmptyListener;
import events.ActiveFlag;
import events.BaseEvent;
import events.ClosedFlag;
import events.EmptyEvent;
import events.Trackable;

import java.util.Set;

/**
 * Controls events.
 */
public final class ControlsEventDispatcher extends BaseEventDispatcher {

    public ControlsEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        switch ((ControlsEvent) type) {
            // CONTROLS passes an ActiveFlag to ActiveFlagListener.onActiveFlag.
            case CONTROLS:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((ActiveFlagListener) listener).onActiveFlag((ActiveFlag) event);
                }
                break;
            // DISPLAY_CLICK listeners implement EmptyListener and receive an EmptyEvent.
            case DISPLAY_CLICK:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((EmptyListener) listener).onEmpty((EmptyEvent) event);
                }
                break;
            // CONTROLBAR_VISIBILITY passes a ClosedFlag. A listener that lacks ClosedFlagListener
            // throws, and the listeners after it are not called.
            case CONTROLBAR_VISIBILITY:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((ClosedFlagListener) listener).onClosedFlag((ClosedFlag) event);
                }
                break;
        }
    }
}
