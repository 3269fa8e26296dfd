package player.events;

import eventdispatch.AdTagReporter;
import eventdispatch.AudioEventDispatcher;
import eventdispatch.AudioTrackEventDispatcher;
import eventdispatch.BufferEventDispatcher;
import eventdispatch.CaptionEventDispatcher;
import eventdispatch.CastEventDispatcher;
import eventdispatch.ControlsEventDispatcher;
import eventdispatch.FullscreenEventDispatcher;
import eventdispatch.PlayerEventDispatcher;
import eventdispatch.PlaylistEventDispatcher;
import eventdispatch.QualityEventDispatcher;
import eventdispatch.SeekEventDispatcher;
import eventdispatch.SetupEventDispatcher;
import eventdispatch.ViewableEventDispatcher;

/**
 * The dispatchers the controls listen on, under the names the controls manager gives them:
 * playerEvents is the controls bus, eventSource the playlist, filter the ads, controlEvents the
 * playback, errorEvents the setup, adEvents the cast and levelEvents the buffer events.
 */
public final class EventBundle {
    /**
     * Every field starts null and nothing in this class sets it; whoever builds the bundle must
     * assign each field before it is used.
     */
    public ControlsEventDispatcher playerEvents;
    public PlaylistEventDispatcher eventSource;
    public AdTagReporter filter;
    public PlayerEventDispatcher controlEvents;
    public SeekEventDispatcher seekEvents;
    public ViewableEventDispatcher viewableEvents;
    public SetupEventDispatcher errorEvents;
    public FullscreenEventDispatcher fullscreenEvents;
    public CastEventDispatcher adEvents;
    /**
     * The fields left out of the class comment have names that match their dispatcher type.
     */
    public CaptionEventDispatcher captionSource;
    public QualityEventDispatcher qualityEvents;
    public AudioTrackEventDispatcher trackEvents;
    public BufferEventDispatcher levelEvents;
    public AudioEventDispatcher audioEvents;
}
