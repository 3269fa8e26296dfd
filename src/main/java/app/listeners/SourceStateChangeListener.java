/*
 * Receives a SourceStateChange through onSourceStateChange; implementers also satisfy Trackable.
 */
package app.listeners;

import events.SourceStateChange;
import events.Trackable;

public interface SourceStateChangeListener extends Trackable {
    void onSourceStateChange(SourceStateChange evt);
}
