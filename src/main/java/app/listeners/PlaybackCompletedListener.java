/*
 * Single callback, onPlaybackCompleted, taking a PlaybackCompleted; Trackable is required too.
 */
package app.listeners;

import events.PlaybackCompleted;
import events.Trackable;

public interface PlaybackCompletedListener extends Trackable {
    void onPlaybackCompleted(PlaybackCompleted evt);
}
