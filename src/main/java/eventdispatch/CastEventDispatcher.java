/*
 * Delivers cast events on the handler. The single CAST case passes the event as a FullscreenState
 * to each FullscreenStateListener.
 */
package eventdispatch;

import android.os.Handler;

import app.event.CastEvent;
import app.listeners.FullscreenStateListener;
import events.BaseEvent;
import events.FullscreenState;
import events.Trackable;

import java.util.Set;

/**
 * Cast availability and session events.
 */
public final class CastEventDispatcher extends BaseEventDispatcher {

    public CastEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        switch ((CastEvent) type) {
            // Every listener registered under CAST must implement FullscreenStateListener. One
            // that does not throws ClassCastException, and the rest are skipped.
            case CAST:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((FullscreenStateListener) listener).onFullscreenState((FullscreenState) event);
                }
                break;
        }
    }
}
