/*
 * Routes a playlist event to every listener in the given set by casting the kind to PlaylistEvent
 * and calling the one method that kind's listener interface declares; the handler is only handed
 * on to BaseEventDispatcher.
 */
package eventdispatch;

import android.os.Handler;

import app.event.PlaylistEvent;
import app.listeners.ErrorListener;
import app.listeners.EventListListener;
import app.listeners.PlaybackResumedListener;
import events.BaseEvent;
import events.ErrorEvent;
import events.EventList;
import events.IndexedEvent;
import events.Trackable;

import java.util.Set;

/**
 * Playlist events: the playlist, the current item and its end.
 */
public final class PlaylistEventDispatcher extends BaseEventDispatcher {

    public PlaylistEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        // A kind that is not a PlaylistEvent throws ClassCastException here, and a PlaylistEvent
        // constant with no case below reaches no listener.
        switch ((PlaylistEvent) type) {
            case PLAYLIST:
                // Both the listener and the event are cast per call, so one listener under
                // PLAYLIST that is not an EventListListener throws partway through the set, after
                // earlier listeners were already called.
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((EventListListener) listener).onEventList((EventList) event);
                }
                break;
            case PLAYLIST_ITEM:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((PlaybackResumedListener) listener).onPlaybackResumed((IndexedEvent) event);
                }
                break;
            // Completion goes out through ErrorListener.onError, so its listeners must be
            // ErrorListeners and its event an ErrorEvent.
            case PLAYLIST_COMPLETE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((ErrorListener) listener).onError((ErrorEvent) event);
                }
                break;
        }
    }
}
