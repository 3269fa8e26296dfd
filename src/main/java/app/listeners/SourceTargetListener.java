/*
 * Single callback, onSourceTarget, taking a SourceTarget; Trackable is required too.
 */
package app.listeners;

import events.SourceTarget;
import events.Trackable;

public interface SourceTargetListener extends Trackable {
    void onSourceTarget(SourceTarget evt);
}
