package com.jwplayer.api.background;

import android.support.v4.media.MediaMetadataCompat;

/**
 * The media item of a background media session: the metadata the session publishes.
 */
public class a_2 {
    public final MediaMetadataCompat metadata;

    public a_2(MediaMetadataCompat metadata) {
        this.metadata = metadata;
    }
}
