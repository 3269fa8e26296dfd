package eventsink;

/**
 * Receives what the IMA clients report of their ads, each report a JSON object (see
 * ads2.AdEventReporter.toJson).
 */
public interface AdEventSink {
    /**
     * Every method takes raw JSON text; AdEventForwarder tolerates text that fails to parse.
     */
    void onAdImpression(String json);

    void onAdPlay(String json);

    void onAdPause(String json);

    void onAdTime(String json);

    void onAdError(String json);

    void onAdCompleted(String json);

    void onAdClicked(String json);

    void onAdSkipped(String json);

    void onAdBreakStarted(String json);

    void onAdBreakEnded(String json);

    void onAdViewable(String json);

    void onAdLimitReached(String json);
}
