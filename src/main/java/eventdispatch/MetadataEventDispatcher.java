/*
 * Delivers metadata events on the handler. META and METADATA_CUE_PARSED each cast every listener
 * of the kind to one interface and the event to one class, then call them in set order.
 */
package eventdispatch;

import android.os.Handler;

import app.event.MetadataEvent;
import app.listeners.AdTrackingListener;
import app.listeners.ItemEventListener;
import events.AdTracking;
import events.BaseEvent;
import events.ItemEvent;
import events.Trackable;

import java.util.Set;

/**
 * Metadata events: item metadata and parsed cues.
 */
public final class MetadataEventDispatcher extends BaseEventDispatcher {

    public MetadataEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        switch ((MetadataEvent) type) {
            // META listeners must be ItemEventListeners, and the event must be an ItemEvent.
            case META:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((ItemEventListener) listener).onItem((ItemEvent) event);
                }
                break;
            // METADATA_CUE_PARSED passes an AdTracking to AdTrackingListener.onAdTracking. A
            // listener of another type throws ClassCastException.
            case METADATA_CUE_PARSED:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((AdTrackingListener) listener).onAdTracking((AdTracking) event);
                }
                break;
        }
    }
}
