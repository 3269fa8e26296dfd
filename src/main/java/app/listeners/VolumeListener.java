package app.listeners;

import events.IndexEvent;
import events.Trackable;

/**
 * Its one callback, onVolumeChanged, takes an IndexEvent; Trackable's members are required too.
 */
public interface VolumeListener extends Trackable {
    void onVolumeChanged(IndexEvent evt);
}
