package app.listeners;

import events.PlayRequestEvent;
import events.Trackable;

/**
 * Its one callback, onPlayRequest, takes a PlayRequestEvent; Trackable's members are required too.
 */
public interface VisualQualityListener extends Trackable {
    void onPlayRequest(PlayRequestEvent evt);
}
