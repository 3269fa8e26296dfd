package app.listeners;

import events.ToggleEvent;
import events.Trackable;

/**
 * Its one callback, onFullscreen, takes a ToggleEvent; Trackable's members are required too.
 */
public interface FullscreenListener extends Trackable {
    void onFullscreen(ToggleEvent evt);
}
