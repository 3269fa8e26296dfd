package analytics;

import events.Trackable;

/**
 * Receives the seekable range of the item that a provider has loaded.
 */
public interface AnalyticsListener extends Trackable {
    /**
     * This is the handler of SEEK_RANGE events, as AnalyticsEvent maps them.
     */
    void onMediaItemLoaded(AnalyticsPayload payload);
}
