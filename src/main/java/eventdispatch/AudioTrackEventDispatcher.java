/*
 * Delivers audio track events on the handler, casting each listener of a kind to that kind's
 * interface. The track list arrives as an AudioTracksEvent and a selection change as an
 * IndexEvent.
 */
package eventdispatch;

import android.os.Handler;

import app.event.AudioTrackEvent;
import app.listeners.AudioTrackChangedListener;
import app.listeners.AudioTracksListener;
import events.AudioTracksEvent;
import events.BaseEvent;
import events.IndexEvent;
import events.Trackable;

import java.util.Set;

/**
 * Audio track list and selection events.
 */
public final class AudioTrackEventDispatcher extends BaseEventDispatcher {

    public AudioTrackEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        switch ((AudioTrackEvent) type) {
            // AUDIO_TRACKS listeners must be AudioTracksListeners, and each gets the same event
            // object in set order.
            case AUDIO_TRACKS:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((AudioTracksListener) listener).onAudioTracks((AudioTracksEvent) event);
                }
                break;
            // If no listener is registered for AUDIO_TRACK_CHANGED, listenersOf returns an empty
            // set and the loop does nothing.
            case AUDIO_TRACK_CHANGED:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((AudioTrackChangedListener) listener).onAudioTrackChanged((IndexEvent) event);
                }
                break;
        }
    }
}
