/*
 * Single callback, onTime, taking a TimeRangeEvent; Trackable is required too.
 */
package app.listeners;

import events.TimeRangeEvent;
import events.Trackable;

public interface TimeListener extends Trackable {
    void onTime(TimeRangeEvent evt);
}
