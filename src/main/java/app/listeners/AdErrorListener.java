package app.listeners;

import events.LabelEvent;
import events.Trackable;

/**
 * Receives AdEvent2.AD_ERROR: the ad error's message and code.
 */
public interface AdErrorListener extends Trackable {
    void onAdError(LabelEvent evt);
}
