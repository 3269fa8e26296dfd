package app.listeners;

import events.CountEvent;
import events.Trackable;

/**
 * Its one callback, onCount, takes a CountEvent; Trackable's members are required too.
 */
public interface LevelsChangedListener extends Trackable {
    void onCount(CountEvent evt);
}
