package com.jwplayer.api.background;

import android.support.v4.media.MediaMetadataCompat;

/**
 * The media item of a background media session: the metadata the session publishes.
 */
public class BackgroundMediaItem {
    public final MediaMetadataCompat metadata;

    public BackgroundMediaItem(MediaMetadataCompat metadata) {
        // Kept as given; the session publishes this metadata.
        this.metadata = metadata;
    }
}
