package com.jwplayer.pub.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The player view that holds the video surface and the captions.
 */
public class JWPlayerView extends FrameLayout {
    public JWPlayerView(Context context) {
        super(context);
    }
}
