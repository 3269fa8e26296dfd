// Stand-in for the Google IMA SDK's StreamDisplayContainer: the view and the app's VideoStreamPlayer that a DAI stream plays in.
package com.google.ads.interactivemedia.v3.api;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

public final class StreamDisplayContainer {
    private VideoStreamPlayer player;
    ViewGroup adContainer;

    StreamDisplayContainer() {
    }

    public VideoStreamPlayer getVideoStreamPlayer() {
        return player;
    }

    public void setVideoStreamPlayer(VideoStreamPlayer player) {
        this.player = player;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    /** Overlays only matter to viewability measurement, which this stand-in does not do. */
    public void registerVideoControlsOverlay(View overlay) {
    }
}
