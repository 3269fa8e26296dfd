/*
 * Single callback, onDuration, taking a Duration; Trackable is required too.
 */
package app.listeners;

import events.Duration;
import events.Trackable;

public interface DurationListener extends Trackable {
    void onDuration(Duration evt);
}
