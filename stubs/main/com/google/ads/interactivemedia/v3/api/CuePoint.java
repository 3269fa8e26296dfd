// Stand-in for the Google IMA SDK's CuePoint: an ad break of a DAI stream.
package com.google.ads.interactivemedia.v3.api;

public final class CuePoint {
    private final double startTime;
    private final double endTime;
    boolean played;

    CuePoint(double startTime, double endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** Seconds of stream time. */
    public double getStartTime() {
        return startTime;
    }

    /** Seconds of stream time. */
    public double getEndTime() {
        return endTime;
    }

    public boolean isPlayed() {
        return played;
    }
}
