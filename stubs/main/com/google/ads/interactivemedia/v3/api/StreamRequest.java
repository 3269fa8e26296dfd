// Stand-in for the Google IMA SDK's StreamRequest: a DAI live (asset key) or VOD (content source and video id) stream request.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public final class StreamRequest {
    final String assetKey;
    final String contentSourceId;
    final String videoId;
    final String apiKey;
    StreamFormat format = StreamFormat.HLS;
    Map<String, String> adTagParameters;

    StreamRequest(String assetKey, String contentSourceId, String videoId, String apiKey) {
        this.assetKey = assetKey;
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.apiKey = apiKey;
    }

    public void setFormat(StreamFormat format) {
        this.format = format;
    }

    public void setAdTagParameters(Map<String, String> adTagParameters) {
        this.adTagParameters = adTagParameters;
    }

    public enum StreamFormat {
        DASH,
        HLS
    }
}
