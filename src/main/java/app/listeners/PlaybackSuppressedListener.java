/*
 * Receives a SourceTargetLink through onPlaybackSuppressed; implementers are also Trackable.
 */
package app.listeners;

import events.SourceTargetLink;
import events.Trackable;

public interface PlaybackSuppressedListener extends Trackable {
    void onPlaybackSuppressed(SourceTargetLink evt);
}
