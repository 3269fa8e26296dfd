/*
 * Single callback, onFullscreenState, taking a FullscreenState; Trackable is required too.
 */
package app.listeners;

import events.FullscreenState;
import events.Trackable;

public interface FullscreenStateListener extends Trackable {
    void onFullscreenState(FullscreenState evt);
}
