/*
 * A Trackable callback that runs when an ad break is ignored and receives an EmptyEvent.
 */
package app.listeners;

import events.EmptyEvent;
import events.Trackable;

/**
 * Receives AdEvent2.AD_BREAK_IGNORED.
 */
public interface AdBreakIgnoredListener extends Trackable {
    void onAdBreakIgnored(EmptyEvent evt);
}
