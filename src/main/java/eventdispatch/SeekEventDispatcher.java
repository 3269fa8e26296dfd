/*
 * Delivers seek and playback-time events: unlike the other dispatchers it extends
 * TypedEventDispatcher, is built from a Handler, an EventSource and an EventFilter, and overrides
 * deliver, which casts the type to SeekEvent and calls onSeek, onSeeked or onTime with an
 * OffsetPoint, DurationHolder or TimeRangeEvent payload.
 */
package eventdispatch;

import android.os.Handler;

import app.event.SeekEvent;
import app.listeners.SeekListener;
import app.listeners.SeekedListener;
import app.listeners.TimeListener;

import events.BaseEvent;
import events.DurationHolder;
import events.OffsetPoint;
import events.TimeRangeEvent;
import events.Trackable;

import java.util.Set;

public final class SeekEventDispatcher extends TypedEventDispatcher {

    public SeekEventDispatcher(Handler handler, EventSource source, EventFilter filter) {
        super(handler, source, filter, new SeekEvent[0]);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void deliver(Enum type, Set listeners, BaseEvent event) {
        SeekEvent seekEvent = (SeekEvent) type;
        switch (seekEvent) {
            case SEEK:
                // Each case casts its payload before looping, so a payload of the wrong class
                // throws even with no listeners; a TIME event carrying an OffsetPoint fails at its
                // cast.
                OffsetPoint offsetPoint = (OffsetPoint)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((SeekListener)listener).onSeek(offsetPoint);
                }
                break;
            case SEEKED:
                DurationHolder durationHolder = (DurationHolder)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((SeekedListener)listener).onSeeked(durationHolder);
                }
                break;
            case TIME:
                TimeRangeEvent timeRangeEvent = (TimeRangeEvent)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((TimeListener)listener).onTime(timeRangeEvent);
                }
                break;
        }
    }

}
