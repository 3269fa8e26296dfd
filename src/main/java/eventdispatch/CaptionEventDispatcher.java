/*
 * Delivers caption events on the handler. The kind picks one listener interface and event class,
 * and every listener registered under that kind is cast to it and called in set order.
 */
package eventdispatch;

import android.os.Handler;

import app.event.CaptionEvent;
import app.listeners.ItemCountListener;
import app.listeners.ItemIndexEventListener;
import app.listeners.ItemListEventListener;
import events.BaseEvent;
import events.ItemCount;
import events.ItemIndexEvent;
import events.ItemListEvent;
import events.Trackable;

import java.util.Set;

/**
 * Caption events: the track list, the selected track and the text.
 */
public final class CaptionEventDispatcher extends BaseEventDispatcher {

    public CaptionEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        switch ((CaptionEvent) type) {
            // CAPTIONS_LIST reports the track list as an ItemCount to ItemCountListeners.
            case CAPTIONS_LIST:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((ItemCountListener) listener).onItemCount((ItemCount) event);
                }
                break;
            // CAPTIONS_CHANGED passes an ItemIndexEvent to onItemIndexEvent. Listeners registered
            // under the other caption kinds are not called.
            case CAPTIONS_CHANGED:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((ItemIndexEventListener) listener).onItemIndexEvent((ItemIndexEvent) event);
                }
                break;
            // CAPTION_TEXT passes an ItemListEvent. The loop walks a snapshot, so a listener added
            // from inside a callback is first called on the next event.
            case CAPTION_TEXT:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((ItemListEventListener) listener).onItemListEvent((ItemListEvent) event);
                }
                break;
        }
    }
}
