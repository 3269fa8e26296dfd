/*
 * Delivers quality-level events: dispatch casts the type to LevelsEvent, then casts the payload to
 * TrackListEvent, CountEvent or PlayRequestEvent according to the constant, and calls onLevels,
 * onLevelsChanged or onVisualQuality on each listener in the set.
 */
package eventdispatch;

import android.os.Handler;

import app.event.LevelsEvent;
import app.listeners.LevelsChangedListener;
import app.listeners.LevelsListener;
import app.listeners.VisualQualityListener;

import events.BaseEvent;
import events.CountEvent;
import events.PlayRequestEvent;
import events.TrackListEvent;
import events.Trackable;

import java.util.Set;

public final class QualityEventDispatcher extends BaseEventDispatcher {

    public QualityEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        // A null type throws a NullPointerException at the switch; a constant with no case returns
        // without calling anyone.
        LevelsEvent levelsEvent = (LevelsEvent) type;
        switch (levelsEvent) {
            case LEVELS:
                TrackListEvent quality = (TrackListEvent)event;
                // Listeners are called in the set's iteration order, and one that throws keeps the
                // rest from being notified.
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((LevelsListener)listener).onLevels(quality);
                }
                break;
            case LEVELS_CHANGED:
                CountEvent qualityLevel = (CountEvent)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((LevelsChangedListener)listener).onLevelsChanged(qualityLevel);
                }
                break;
            case VISUAL_QUALITY:
                PlayRequestEvent visualQuality = (PlayRequestEvent)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((VisualQualityListener)listener).onVisualQuality(visualQuality);
                }
                break;
        }
    }

}
