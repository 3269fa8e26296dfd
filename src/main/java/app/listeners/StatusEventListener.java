/*
 * Receives a StatusEvent through onStatusEvent; implementers are also Trackable.
 */
package app.listeners;

import events.StatusEvent;
import events.Trackable;

public interface StatusEventListener extends Trackable {
    void onStatusEvent(StatusEvent evt);
}
