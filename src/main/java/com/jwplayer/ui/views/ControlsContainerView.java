package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view that holds the player's controls over the video; it is shown once the page is ready.
 */
public class ControlsContainerView extends FrameLayout {
    /**
     * With only this constructor, inflating the view from XML fails.
     */
    public ControlsContainerView(Context context) {
        super(context);
    }
}
