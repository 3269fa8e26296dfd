/*
 * Receives a TrackerList through onTrackerList; implementers are also Trackable.
 */
package app.listeners;

import events.Trackable;
import events.TrackerList;

public interface TrackerListListener extends Trackable {
    void onTrackerList(TrackerList evt);
}
