/*
 * Implementers receive a StyledSourcePair through onStyledSourcePair and must be Trackable.
 */
package app.listeners;

import events.StyledSourcePair;
import events.Trackable;

public interface StyledSourcePairListener extends Trackable {
    void onStyledSourcePair(StyledSourcePair evt);
}
