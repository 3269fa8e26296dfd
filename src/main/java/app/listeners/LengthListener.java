/*
 * Implementers receive a Length through onLength and must be Trackable.
 */
package app.listeners;

import events.Length;
import events.Trackable;

public interface LengthListener extends Trackable {
    void onLength(Length evt);
}
