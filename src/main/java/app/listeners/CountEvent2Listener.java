/*
 * Implementers get a CountEvent2 through onCountEvent2 and must satisfy Trackable.
 */
package app.listeners;

import events.CountEvent2;
import events.Trackable;

public interface CountEvent2Listener extends Trackable {
    void onCountEvent2(CountEvent2 evt);
}
