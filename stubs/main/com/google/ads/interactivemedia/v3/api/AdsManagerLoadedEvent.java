// Stand-in for the Google IMA SDK's AdsManagerLoadedEvent: the answer to an ads request or a stream request.
package com.google.ads.interactivemedia.v3.api;

public final class AdsManagerLoadedEvent {
    private final AdsManager adsManager;
    private final StreamManager streamManager;

    AdsManagerLoadedEvent(AdsManager adsManager, StreamManager streamManager) {
        this.adsManager = adsManager;
        this.streamManager = streamManager;
    }

    /** Null for a stream request. */
    public AdsManager getAdsManager() {
        return adsManager;
    }

    /** Null for an ads request. */
    public StreamManager getStreamManager() {
        return streamManager;
    }
}
