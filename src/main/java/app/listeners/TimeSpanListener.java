/*
 * Implementers get a TimeSpan through onTimeSpan and must satisfy Trackable.
 */
package app.listeners;

import events.TimeSpan;
import events.Trackable;

public interface TimeSpanListener extends Trackable {
    void onTimeSpan(TimeSpan evt);
}
