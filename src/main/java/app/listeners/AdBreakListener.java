/*
 * Implementers receive an AdBreakEvent through onAdBreak, and also implement Trackable.
 */
package app.listeners;

import events.AdBreakEvent;
import events.Trackable;

public interface AdBreakListener extends Trackable {
    void onAdBreak(AdBreakEvent evt);
}
