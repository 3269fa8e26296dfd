/*
 * Receives a ConfigEvent through onConfig; implementers must also be Trackable.
 */
package app.listeners;

import events.ConfigEvent;
import events.Trackable;

public interface ConfigListener extends Trackable {
    void onConfig(ConfigEvent evt);
}
