package ads.vast.viewmodel;

import app.webbridge.WebPlayerBridge;
import eventdispatch.ErrorEventSource;
import eventdispatch.EventBus;
import eventdispatch.EventFilter;
import eventdispatch.EventSource;
import eventdispatch.FullscreenEventDispatcher;
import eventdispatch.PlaybackEventSource;
import views.OverlayView;

/**
 * The view model of the OVERLAY component. Nothing reads more of it than the shared visibility and
 * active state, which follow the controls bus like every control's.
 */
public final class OverlayViewModel extends BaseControlsViewModel implements OverlayView {

    public OverlayViewModel(WebPlayerBridge model, PlaybackEventSource controlEvents, EventSource eventSource,
                            ErrorEventSource errorEvents, EventBus playerEvents, EventFilter filter,
                            FullscreenEventDispatcher fullscreenEvents, EventFilter adEvents) {
        // Only playerEvents is passed on. The shared visibility and active state follow it.
        super(playerEvents);
    }
}
