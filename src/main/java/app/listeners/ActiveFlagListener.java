/*
 * Implementers receive an ActiveFlag through onActiveFlag and must also satisfy Trackable.
 */
package app.listeners;

import events.ActiveFlag;
import events.Trackable;

public interface ActiveFlagListener extends Trackable {
    void onActiveFlag(ActiveFlag evt);
}
