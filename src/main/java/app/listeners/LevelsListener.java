package app.listeners;

import events.Trackable;
import events.TrackListEvent;

/**
 * Its one callback, onTrackList, takes a TrackListEvent; Trackable's members are required too.
 */
public interface LevelsListener extends Trackable {
    void onTrackList(TrackListEvent evt);
}
