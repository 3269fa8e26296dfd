package playback.exo;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import callbacks.AudioListener;
import callbacks.DrmListener;
import callbacks.MetadataListener;
import callbacks.Subtitles;
import callbacks.TextListener;

/**
 * Adds and removes callbacks by kind. Metadata listeners can be added but have no remove method.
 */
public interface PlaybackListener {
    void addVideoListener(Subtitles videoListener);

    void removeVideoListener(Subtitles videoListener);

    void addAnalyticsListener(AnalyticsListener analyticsListener);

    void addAudioListener(AudioListener audioListener);

    void addMetadataListener(MetadataListener metadataListener);

    void removeAudioListener(AudioListener audioListener);

    void removeAnalyticsListener(AnalyticsListener analyticsListener);

    void addTextListener(TextListener textListener);

    void removeTextListener(TextListener textListener);

    void addDrmListener(DrmListener drmListener);

    void removeDrmListener(DrmListener drmListener);
}
