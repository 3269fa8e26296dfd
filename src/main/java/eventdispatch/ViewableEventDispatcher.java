/*
 * Gates viewability events on the latest visibility reported by a ViewabilityTracker:
 * onVisibilityChanged stores the tracker's value in viewable, and dispatch forwards a VIEWABLE
 * FlagEvent to each ViewableListener only when its flag equals that stored value.
 */
package eventdispatch;

import android.os.Handler;

import app.event.ViewableEvent;
import app.listeners.ViewableListener;

import events.BaseEvent;
import events.FlagEvent;
import events.Trackable;

import java.util.Set;

import playback.exo.ViewabilityTracker;

public final class ViewableEventDispatcher extends BaseEventDispatcher implements ViewabilityTracker.VisibilityListener {
    /**
     * Stays null until the first onVisibilityChanged call; until then every VIEWABLE event is
     * dropped.
     */
    public Boolean viewable = null;
    public ViewableEventDispatcher(Handler handler) {
        super(handler);
    }
    // ViewabilityTracker.VisibilityListener implementation.
    @Override
    public final void onVisibilityChanged(boolean viewable) {
        this.viewable = viewable;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        ViewableEvent viewableEvent = (ViewableEvent) type;
        switch (viewableEvent) {
            case VIEWABLE:
                // The cast precedes both checks, so a payload of another class throws even while
                // viewable is null.
                FlagEvent flagEvent = (FlagEvent)event;
                if(viewable == null) return;
                // The Boolean unboxes for the comparison; with viewable true, an event whose
                // isEnabled() is false returns here and no listener hears it.
                if(flagEvent.isEnabled() != viewable) return;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((ViewableListener)listener).onViewable(flagEvent);
                }
                break;
        }
    }

}
