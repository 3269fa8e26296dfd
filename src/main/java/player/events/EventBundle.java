package player.events;

import eventdispatch.AudioEventDispatcher;
import eventdispatch.CaptionSource;
import eventdispatch.ErrorEventSource;
import eventdispatch.EventBus;
import eventdispatch.EventFilter;
import eventdispatch.EventSource;
import eventdispatch.FullscreenEventDispatcher;
import eventdispatch.PlaybackEventSource;
import eventdispatch.QualityEventDispatcher;
import eventdispatch.SeekEventDispatcher;
import eventdispatch.ViewableEventDispatcher;

/**
 * The dispatchers the controls listen on.
 */
public final class EventBundle {
    public PlaybackEventSource playerEvents;
    public EventSource eventSource;
    public EventFilter filter;
    public EventBus controlEvents;
    public SeekEventDispatcher seekEvents;
    public ViewableEventDispatcher viewableEvents;
    public ErrorEventSource errorEvents;
    public FullscreenEventDispatcher fullscreenEvents;
    public EventFilter adEvents;
    public CaptionSource captionSource;
    public QualityEventDispatcher qualityEvents;
    public EventSource trackEvents;
    public QualityEventDispatcher levelEvents;
    public AudioEventDispatcher audioEvents;
}
