/*
 * Delivers analytics events on the handler. Each kind picks one listener interface and event
 * class, and every listener registered under the kind is cast to that interface and called in set
 * order.
 */
package eventdispatch;

import app.listeners.EmptyListener;
import events.EmptyEvent;

import android.os.Handler;

import analytics.AnalyticsEvent;
import analytics.AnalyticsListener;
import analytics.AnalyticsPayload;

import events.BaseEvent;
import events.Trackable;

import java.util.Set;

/**
 * Analytics events: the seekable range of the loaded item.
 */
public final class AnalyticsEventDispatcher extends BaseEventDispatcher {

    public AnalyticsEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        switch ((AnalyticsEvent) type) {
            // SEEK_RANGE listeners must implement AnalyticsListener, whose callback here is
            // onMediaItemLoaded, and the event must be an AnalyticsPayload.
            case SEEK_RANGE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((AnalyticsListener) listener).onMediaItemLoaded((AnalyticsPayload) event);
                }
                break;
            // A listener registered here that is not an EmptyListener throws ClassCastException,
            // and the listeners after it in the set get nothing.
            case PLAYLIST_ITEM_TRANSITION:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((EmptyListener) listener).onEmpty((EmptyEvent) event);
                }
                break;
        }
    }
}
