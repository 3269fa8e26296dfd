/*
 * Contract shared by the event enums: a string name plus a Trackable handler class.
 */
package app.event;

import events.Trackable;

public interface EventType {
    Class<? extends Trackable> getHandlerClass();

    String getName();
}
