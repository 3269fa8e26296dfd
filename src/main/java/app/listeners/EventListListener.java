/*
 * Single callback, onEventList, taking an EventList; Trackable is required too.
 */
package app.listeners;

import events.EventList;
import events.Trackable;

public interface EventListListener extends Trackable {
    void onEventList(EventList evt);
}
