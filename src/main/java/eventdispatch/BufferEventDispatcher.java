/*
 * Delivers buffer events on the handler. BUFFER_CHANGE is the only kind with a case, so any other
 * kind passed in is ignored.
 */
package eventdispatch;

import android.os.Handler;

import app.event.BufferEvent;
import app.listeners.TimeSpanListener;
import events.BaseEvent;
import events.TimeSpan;
import events.Trackable;

import java.util.Set;

/**
 * Buffer progress events.
 */
public final class BufferEventDispatcher extends BaseEventDispatcher {

    public BufferEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        switch ((BufferEvent) type) {
            // Each listener must be a TimeSpanListener and the event must be a TimeSpan, or the
            // cast throws on the handler thread.
            case BUFFER_CHANGE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((TimeSpanListener) listener).onTimeSpan((TimeSpan) event);
                }
                break;
        }
    }
}
