/*
 * Single callback, onSkip, taking a SkipEvent; Trackable is required too.
 */
package app.listeners;

import events.SkipEvent;
import events.Trackable;

public interface SkipListener extends Trackable {
    void onSkip(SkipEvent evt);
}
