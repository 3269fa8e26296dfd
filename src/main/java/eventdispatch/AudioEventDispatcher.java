/*
 * Routes audio events to listeners: dispatch casts the raw type to VolumeEvent, picks the payload
 * class for that constant, and calls every listener in the set through the matching listener
 * interface. Each listener must implement that interface and the event must be the matching
 * payload class, or a ClassCastException stops the loop.
 */
package eventdispatch;

import android.os.Handler;

import app.event.VolumeEvent;
import app.listeners.MuteListener;
import app.listeners.VolumeListener;

import events.BaseEvent;
import events.FlagState;
import events.IndexEvent;
import events.Trackable;

import java.util.Set;

public final class AudioEventDispatcher extends BaseEventDispatcher {

    public AudioEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        // A VolumeEvent constant with no case here notifies nobody, and a null type throws a
        // NullPointerException at the switch.
        VolumeEvent volumeEvent = (VolumeEvent) type;
        switch (volumeEvent) {
            case MUTE:
                FlagState flagState = (FlagState)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((MuteListener)listener).onMute(flagState);
                }
                break;
            case VOLUME:
                IndexEvent indexEvent = (IndexEvent)event;
                for(Trackable listener :(Set<Trackable>) listeners) {
                    ((VolumeListener)listener).onVolumeChanged(indexEvent);
                }
                break;
        }
    }

}
