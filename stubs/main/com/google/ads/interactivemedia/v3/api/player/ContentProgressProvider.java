// Stand-in for the Google IMA SDK's ContentProgressProvider: the content player's progress, as the app reports it.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
