// Stand-in for the Google IMA SDK's Ad: one linear ad of an AdsManager or StreamManager.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;

public final class Ad {
    private final AdPodInfo podInfo;
    private final double skipTimeOffset;
    double duration = -1;
    /** A client-side ad's media file and click-through page. */
    AdMediaInfo media;
    String clickThrough;

    Ad(AdPodInfo podInfo, double skipTimeOffset) {
        this.podInfo = podInfo;
        this.skipTimeOffset = skipTimeOffset;
    }

    public AdPodInfo getAdPodInfo() {
        return podInfo;
    }

    /** Seconds, -1 until the player reports it. */
    public double getDuration() {
        return duration;
    }

    public boolean isSkippable() {
        return skipTimeOffset >= 0;
    }

    /** Seconds after which the ad can be skipped, -1 if it cannot. */
    public double getSkipTimeOffset() {
        return skipTimeOffset;
    }
}
