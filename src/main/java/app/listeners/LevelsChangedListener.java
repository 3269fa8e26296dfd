package app.listeners;

import events.CountEvent;
import events.Trackable;

/**
 * Its one callback, onLevelsChanged, takes a CountEvent; Trackable's members are required too.
 */
public interface LevelsChangedListener extends Trackable {
    void onLevelsChanged(CountEvent evt);
}
