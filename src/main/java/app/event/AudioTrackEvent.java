/*
 * Pairs the two audio track events with string names and Trackable listener classes and returns
 * them through EventType; for example, AUDIO_TRACK_CHANGED gives "audioTrackChanged" and
 * AudioTrackChangedListener.class.
 */
package app.event;

import events.Trackable;

import app.listeners.AudioTracksListener;
import app.listeners.AudioTrackChangedListener;

public enum AudioTrackEvent implements EventType {
    AUDIO_TRACKS("audioTracks", AudioTracksListener.class),
    AUDIO_TRACK_CHANGED("audioTrackChanged", AudioTrackChangedListener.class);
    
    public Class<? extends Trackable> handlerClass;
    /**
     * getName returns this string, not the constant name that Enum.name() returns.
     */
    public String name;

    private AudioTrackEvent(String str, Class<? extends Trackable> cls) {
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
