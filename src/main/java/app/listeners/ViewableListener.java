package app.listeners;

import events.FlagEvent;
import events.Trackable;

/**
 * Its one callback, onViewable, takes a FlagEvent; Trackable's members are required too.
 */
public interface ViewableListener extends Trackable {
    void onViewable(FlagEvent evt);
}
