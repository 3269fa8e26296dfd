/*
 * Routes a setup event to every listener in the given set by casting the kind to SetupEvent and
 * calling the method of that kind's listener interface with the event cast to its class.
 */
package eventdispatch;

import android.os.Handler;

import app.event.SetupEvent;
import app.listeners.ConfigListener;
import app.listeners.LengthListener;
import app.listeners.TextIndexEventListener;
import events.BaseEvent;
import events.ConfigEvent;
import events.Length;
import events.TextIndexEvent;
import events.Trackable;

import java.util.Set;

/**
 * Setup events: setup (the config), ready and setup errors.
 */
public final class SetupEventDispatcher extends BaseEventDispatcher {

    public SetupEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        // A kind from another enum throws ClassCastException, and a SetupEvent constant with no
        // case reaches no listener.
        switch ((SetupEvent) type) {
            case SETUP:
                // A listener under SETUP that is not a ConfigListener throws here and stops
                // delivery to the rest of the set.
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((ConfigListener) listener).onConfig((ConfigEvent) event);
                }
                break;
            // READY is delivered as onLength, so its event must be a Length.
            case READY:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((LengthListener) listener).onLength((Length) event);
                }
                break;
            // Setup errors arrive as a TextIndexEvent through TextIndexEventListener.
            case SETUP_ERROR:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((TextIndexEventListener) listener).onTextIndexEvent((TextIndexEvent) event);
                }
                break;
        }
    }
}
