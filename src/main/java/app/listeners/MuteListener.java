package app.listeners;

import events.FlagState;
import events.Trackable;

/**
 * Its one callback, onMute, takes a FlagState; Trackable's members are required too.
 */
public interface MuteListener extends Trackable {
    void onMute(FlagState evt);
}
