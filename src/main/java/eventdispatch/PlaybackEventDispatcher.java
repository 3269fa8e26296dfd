/*
 * Maps media lifecycle events to listener callbacks: dispatch casts the type to MediaEvent and,
 * per constant, casts the payload (EventBundle for OPEN, ValueHolder for CLOSE, OffsetEvent for
 * PLAY) and calls onOpen, onClose or onPlay on every listener in the set.
 */
package eventdispatch;

import android.os.Handler;

import app.event.MediaEvent;
import app.listeners.CloseListener;
import app.listeners.OpenListener;
import app.listeners.PlayListener;

import events.BaseEvent;
import events.EventBundle;
import events.OffsetEvent;
import events.Trackable;
import events.ValueHolder;

import java.util.Set;

public final class PlaybackEventDispatcher extends BaseEventDispatcher {

    public PlaybackEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        // Callers must pair each constant with a set holding only listeners of the matching
        // interface; a PlayListener in a set passed with OPEN fails its cast to OpenListener.
        MediaEvent mediaEvent = (MediaEvent) type;
        switch (mediaEvent) {
            case OPEN:
                EventBundle eventBundle = (EventBundle)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((OpenListener)listener).onOpen(eventBundle);
                }
                break;
            case CLOSE:
                ValueHolder valueHolder = (ValueHolder)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((CloseListener)listener).onClose(valueHolder);
                }
                break;
            case PLAY:
                OffsetEvent offsetEvent = (OffsetEvent)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((PlayListener)listener).onPlay(offsetEvent);
                }
                break;
        }
    }

}
