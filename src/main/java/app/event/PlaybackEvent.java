/*
 * Maps the nine playback events to camel-case names and the Trackable listener classes that
 * EventType callers read back. Each constant's pair is fixed when the enum loads. For example,
 * PLAYBACK_RATE_CHANGED gives "playbackRateChanged" and DurationListener.class, and FIRST_FRAME
 * gives "firstFrame" and PositionListener.class.
 */
package app.event;

import events.Trackable;

import app.listeners.PlaybackSuppressedListener;
import app.listeners.SourceTargetListener;
import app.listeners.SourceStateChangeListener;
import app.listeners.IdleListener;
import app.listeners.SkipListener;
import app.listeners.PositionListener;
import app.listeners.LabelEventListener;
import app.listeners.StatusEventListener;
import app.listeners.DurationListener;

public enum PlaybackEvent implements EventType {
    /**
     * MediaEvent.PLAY also uses the name "play", so the two are told apart by enum type or handler
     * class, not by name.
     */
    PLAY("play", PlaybackSuppressedListener.class),
    PAUSE("pause", SourceTargetListener.class),
    BUFFER("buffer", SourceStateChangeListener.class),
    IDLE("idle", IdleListener.class),
    COMPLETE("complete", SkipListener.class),
    FIRST_FRAME("firstFrame", PositionListener.class),
    ERROR("error", LabelEventListener.class),
    WARNING("warning", StatusEventListener.class),
    PLAYBACK_RATE_CHANGED("playbackRateChanged", DurationListener.class);
    
    public Class<? extends Trackable> handlerClass;
    /**
     * Holds the camel-case name; Enum.name() still gives the constant name, such as "FIRST_FRAME".
     */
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
