/*
 * Forwards fullscreen toggles: dispatch casts the type to FullscreenEvent and, for FULLSCREEN,
 * hands the ToggleEvent payload to each listener in the set as a FullscreenListener.
 */
package eventdispatch;

import android.os.Handler;

import app.event.FullscreenEvent;
import app.listeners.FullscreenListener;

import events.BaseEvent;
import events.ToggleEvent;
import events.Trackable;

import java.util.Set;

public final class FullscreenEventDispatcher extends BaseEventDispatcher {

    public FullscreenEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        FullscreenEvent fullscreenEvent = (FullscreenEvent) type;
        switch (fullscreenEvent) {
            case FULLSCREEN:
                // The cast runs before the loop, so a payload of another class throws even when
                // the listener set is empty.
                ToggleEvent fullscreen = (ToggleEvent)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((FullscreenListener)listener).onFullscreen(fullscreen);
                }
                break;
        }
    }

}
