/*
 * Receives a ProgressEvent through onProgress; implementers also satisfy Trackable.
 */
package app.listeners;

import events.ProgressEvent;
import events.Trackable;

public interface ProgressListener extends Trackable {
    void onProgress(ProgressEvent evt);
}
