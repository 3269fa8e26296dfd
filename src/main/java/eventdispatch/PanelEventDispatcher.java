/*
 * Delivers picture-in-picture events on the handler. OPEN and CLOSE each cast every listener
 * registered under the kind to one interface and the event to one class, then call them in set
 * order.
 */
package eventdispatch;

import android.os.Handler;

import app.event.PanelEvent;
import app.listeners.PlaybackCompletedListener;
import app.listeners.StallListener;
import events.BaseEvent;
import events.PlaybackCompleted;
import events.StallEvent;
import events.Trackable;

import java.util.Set;

/**
 * Picture-in-picture open and close events.
 */
public final class PanelEventDispatcher extends BaseEventDispatcher {

    public PanelEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        switch ((PanelEvent) type) {
            // OPEN listeners must be StallListeners, and the event must be a StallEvent.
            case OPEN:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((StallListener) listener).onStall((StallEvent) event);
                }
                break;
            // CLOSE passes a PlaybackCompleted to onPlaybackCompleted. With no listeners
            // registered, the loop runs over an empty set.
            case CLOSE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((PlaybackCompletedListener) listener).onPlaybackCompleted((PlaybackCompleted) event);
                }
                break;
        }
    }
}
