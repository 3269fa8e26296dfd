/*
 * Implementers receive a SourcePair through onSourcePair and must be Trackable.
 */
package app.listeners;

import events.SourcePair;
import events.Trackable;

public interface SourcePairListener extends Trackable {
    void onSourcePair(SourcePair evt);
}
