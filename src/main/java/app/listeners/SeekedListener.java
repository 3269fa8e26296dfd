/*
 * Receives a DurationHolder through onSeeked; implementers are also Trackable.
 */
package app.listeners;

import events.DurationHolder;
import events.Trackable;

public interface SeekedListener extends Trackable {
    void onSeeked(DurationHolder evt);
}
