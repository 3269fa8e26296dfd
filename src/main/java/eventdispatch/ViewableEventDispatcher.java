package eventdispatch;

import android.os.Handler;

import app.event.ViewableEvent;
import app.listeners.ViewableListener;

import events.BaseEvent;
import events.FlagEvent;
import events.Trackable;

import java.util.Set;

public final class ViewableEventDispatcher extends BaseEventDispatcher {
    /**
     * Stays null until the first onViewableChanged call; until then every VIEWABLE event is
     * dropped.
     */
    public Boolean viewable = null;
    public ViewableEventDispatcher(Handler handler) {
        super(handler);
    }
    // Called by the viewability tracker with each change.
    public final void onViewableChanged(boolean viewable) {
        this.viewable = viewable;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        ViewableEvent viewableEvent = (ViewableEvent) type;
        switch (viewableEvent) {
            case VIEWABLE:
                FlagEvent flagEvent = (FlagEvent)event;
                if(viewable == null) return;
                // Only events whose flag matches the latest reported viewability reach listeners;
                // a mismatched event is discarded, not queued.
                if(flagEvent.isEnabled() != viewable) return;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((ViewableListener)listener).onViewable(flagEvent);
                }
                break;
        }
    }

}
