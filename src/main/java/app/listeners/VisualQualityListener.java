package app.listeners;

import events.PlayRequestEvent;
import events.Trackable;

/**
 * Its one callback, onVisualQuality, takes a PlayRequestEvent; Trackable's members are required too.
 */
public interface VisualQualityListener extends Trackable {
    void onVisualQuality(PlayRequestEvent evt);
}
