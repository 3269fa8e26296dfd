/*
 * Rebuilds a media source's item with its sideloaded caption tracks as subtitle configurations,
 * then creates a new source from that item through the default factory.
 */
package sideload;

import android.content.Context;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

import app.captions.Track;
import app.captions.TrackType;
import app.media.SubtitleHelper;

/**
 * Adds sideloaded caption tracks to a media source; null when there are none to add.
 */
public final class TrackMerger {
    public static MediaSource merge(Context context, MediaSource source, List<Track> tracks) {
        if (tracks == null || tracks.isEmpty())
            return null;
        List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
        // Only CAPTIONS tracks are kept. If none remain, the method returns null and the caller
        // keeps its original source.
        for (Track track : tracks)
            if (track.getKind() == TrackType.CAPTIONS)
                subtitles.add(SubtitleHelper.toSubtitleConfiguration(SubtitleHelper.toAssetUri(track)));
        if (subtitles.isEmpty())
            return null;
        // setSubtitleConfigurations replaces any subtitle configurations the item already had.
        MediaItem item = source.getMediaItem().buildUpon().setSubtitleConfigurations(subtitles).build();
        return new DefaultMediaSourceFactory(context).createMediaSource(item);
    }
}
