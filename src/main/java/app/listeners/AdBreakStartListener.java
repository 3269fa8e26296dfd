/*
 * Single callback, onAdBreakStart, taking an AdBreakStart; Trackable is required too.
 */
package app.listeners;

import events.AdBreakStart;
import events.Trackable;

public interface AdBreakStartListener extends Trackable {
    void onAdBreakStart(AdBreakStart evt);
}
