package app.listeners;

import events.FlagState;
import events.Trackable;

/**
 * Its one callback, onFlagState, takes a FlagState; Trackable's members are required too.
 */
public interface MuteListener extends Trackable {
    void onFlagState(FlagState evt);
}
