/*
 * Delivers playback events on the handler. BaseEventDispatcher posts each dispatch, and when the
 * post runs this class chooses the case for the kind. Each case casts every listener registered
 * under that kind to one interface and the event to one class, then calls the listeners in set
 * order. A listener or event of another type throws ClassCastException, which ends delivery for
 * that event. A kind with no case is ignored.
 */
package eventdispatch;

import android.os.Handler;

import app.event.PlaybackEvent;
import app.listeners.DurationListener;
import app.listeners.IdleListener;
import app.listeners.LabelEventListener;
import app.listeners.PlaybackSuppressedListener;
import app.listeners.PositionListener;
import app.listeners.SkipListener;
import app.listeners.SourceStateChangeListener;
import app.listeners.SourceTargetListener;
import app.listeners.StatusEventListener;
import events.BaseEvent;
import events.ConfigEvent;
import events.Duration;
import events.LabelEvent;
import events.PositionEvent;
import events.SkipEvent;
import events.SourceStateChange;
import events.SourceTarget;
import events.SourceTargetLink;
import events.StatusEvent;
import events.Trackable;

import java.util.Set;

/**
 * Playback events: play, pause, buffer, idle, complete, first frame, error, warning and rate.
 */
public final class PlayerEventDispatcher extends BaseEventDispatcher {

    public PlayerEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        // The kind is the key from key(type) and must be a PlaybackEvent. Each case ends with a
        // break, so a listener set is never cast to a second interface.
        switch ((PlaybackEvent) type) {
            // PLAY listeners must be PlaybackSuppressedListeners, and the event must be a
            // SourceTargetLink.
            case PLAY:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((PlaybackSuppressedListener) listener).onPlaybackSuppressed((SourceTargetLink) event);
                }
                break;
            // PAUSE passes a SourceTarget to onSourceTarget.
            case PAUSE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((SourceTargetListener) listener).onSourceTarget((SourceTarget) event);
                }
                break;
            // BUFFER takes a SourceStateChange for SourceStateChangeListener.
            case BUFFER:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((SourceStateChangeListener) listener).onSourceStateChange((SourceStateChange) event);
                }
                break;
            // IDLE passes a ConfigEvent to IdleListener.onIdle.
            case IDLE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((IdleListener) listener).onIdle((ConfigEvent) event);
                }
                break;
            // COMPLETE listeners receive the event as a SkipEvent through onSkip.
            case COMPLETE:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((SkipListener) listener).onSkip((SkipEvent) event);
                }
                break;
            // FIRST_FRAME passes a PositionEvent to PositionListener.onPosition.
            case FIRST_FRAME:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((PositionListener) listener).onPosition((PositionEvent) event);
                }
                break;
            // ERROR takes a LabelEvent for LabelEventListener.onLabelEvent.
            case ERROR:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((LabelEventListener) listener).onLabelEvent((LabelEvent) event);
                }
                break;
            // WARNING passes a StatusEvent to onStatusEvent.
            case WARNING:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((StatusEventListener) listener).onStatusEvent((StatusEvent) event);
                }
                break;
            // PLAYBACK_RATE_CHANGED listeners must be DurationListeners, and the event must be a
            // Duration.
            case PLAYBACK_RATE_CHANGED:
                for (Trackable listener : (Set<Trackable>) listeners) {
                    ((DurationListener) listener).onDuration((Duration) event);
                }
                break;
        }
    }
}
