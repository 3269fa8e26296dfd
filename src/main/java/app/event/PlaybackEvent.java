package app.event;

import events.Trackable;

import app.listeners.PlaybackPlayListener;
import app.listeners.PlaybackPauseListener;
import app.listeners.BufferListener;
import app.listeners.IdleListener;
import app.listeners.CompleteListener;
import app.listeners.FirstFrameListener;
import app.listeners.ErrorListener;
import app.listeners.WarningListener;
import app.listeners.PlaybackRateChangedListener;

public enum PlaybackEvent implements EventType {
    /**
     * MediaEvent.PLAY also uses "play", but with PlayListener; only the handler class tells them
     * apart.
     */
    PLAY("play", PlaybackPlayListener.class),
    PAUSE("pause", PlaybackPauseListener.class),
    BUFFER("buffer", BufferListener.class),
    IDLE("idle", IdleListener.class),
    COMPLETE("complete", CompleteListener.class),
    FIRST_FRAME("firstFrame", FirstFrameListener.class),
    /**
     * ERROR and WARNING are the non-ad forms. AdEvent2 uses "adError" and "adWarning" with their
     * own listeners.
     */
    ERROR("error", ErrorListener.class),
    WARNING("warning", WarningListener.class),
    PLAYBACK_RATE_CHANGED("playbackRateChanged", PlaybackRateChangedListener.class);
    
    public Class<? extends Trackable> handlerClass;
    public String name;

    private PlaybackEvent(String str, Class<? extends Trackable> cls) {
        this.name = str;
        this.handlerClass = cls;
    }

    @Override // app.event.EventType
    public final String getName() {
        return this.name;
    }

    @Override // app.event.EventType
    public final Class<? extends Trackable> getHandlerClass() {
        return this.handlerClass;
    }
}
