/*
 * Receives an ErrorEvent through onError; implementers also satisfy Trackable.
 */
package app.listeners;

import events.ErrorEvent;
import events.Trackable;

public interface ErrorListener extends Trackable {
    void onError(ErrorEvent error);
}
