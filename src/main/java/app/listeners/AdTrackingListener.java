/*
 * Implementers get an AdTracking through onAdTracking and must satisfy Trackable.
 */
package app.listeners;

import events.AdTracking;
import events.Trackable;

public interface AdTrackingListener extends Trackable {
    void onAdTracking(AdTracking evt);
}
