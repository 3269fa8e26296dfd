/*
 * Implementers get an IndexedEvent through onPlaybackResumed and must satisfy Trackable.
 */
package app.listeners;

import events.IndexedEvent;
import events.Trackable;

public interface PlaybackResumedListener extends Trackable {
    void onPlaybackResumed(IndexedEvent evt);
}
