/*
 * Implementers receive a ClosedFlag through onClosedFlag and must satisfy Trackable.
 */
package app.listeners;

import events.ClosedFlag;
import events.Trackable;

public interface ClosedFlagListener extends Trackable {
    void onClosedFlag(ClosedFlag evt);
}
