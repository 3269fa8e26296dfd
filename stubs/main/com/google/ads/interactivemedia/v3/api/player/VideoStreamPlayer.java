// Stand-in for the Google IMA SDK's VideoStreamPlayer: the app's player of a DAI stream, driven by the StreamManager.
package com.google.ads.interactivemedia.v3.api.player;

import java.util.HashMap;
import java.util.List;

public interface VideoStreamPlayer {
    void addCallback(VideoStreamPlayerCallback callback);

    void removeCallback(VideoStreamPlayerCallback callback);

    VideoProgressUpdate getContentProgress();

    int getVolume();

    void loadUrl(String url, List<HashMap<String, String>> subtitles);

    void pause();

    void resume();

    void seek(long timeMs);

    void onAdBreakStarted();

    void onAdBreakEnded();

    void onAdPeriodStarted();

    void onAdPeriodEnded();

    interface VideoStreamPlayerCallback {
        void onUserTextReceived(String userText);
    }
}
