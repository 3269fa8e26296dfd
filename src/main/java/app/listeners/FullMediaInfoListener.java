/*
 * Receives a FullMediaInfo through onFullMediaInfo; implementers are also Trackable.
 */
package app.listeners;

import events.FullMediaInfo;
import events.Trackable;

public interface FullMediaInfoListener extends Trackable {
    void onFullMediaInfo(FullMediaInfo evt);
}
