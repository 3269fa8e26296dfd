package app.listeners;

import events.StatusEvent;
import events.Trackable;

/**
 * Receives AdEvent2.AD_WARNING: the ad warning's message and code.
 */
public interface AdWarningListener extends Trackable {
    /**
     * Takes the warning as a status event with its message and code.
     */
    void onAdWarning(StatusEvent evt);
}
