package app.listeners;

import events.ToggleEvent;
import events.Trackable;

/**
 * Its one callback, onToggle, takes a ToggleEvent; Trackable's members are required too.
 */
public interface FullscreenListener extends Trackable {
    void onToggle(ToggleEvent evt);
}
