package app.listeners;

import events.Trackable;
import events.TrackListEvent;

/**
 * Its one callback, onLevels, takes a TrackListEvent; Trackable's members are required too.
 */
public interface LevelsListener extends Trackable {
    void onLevels(TrackListEvent evt);
}
