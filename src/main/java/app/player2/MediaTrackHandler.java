/*
 * Turns player metadata and first-frame track formats into events and a stored media
 * configuration. onMetadata sorts metadata entries into caption tracks and audio tracks. For each
 * group that is not empty it dispatches a tracks event; audio also goes to the caption listener,
 * and caption tracks go to the meta bridge as an item event. onRenderedFirstFrame reads the
 * selected video and audio formats from the player and merges them into mediaConfig through
 * updateConfig, which also logs the config as JSON under the handler's tag. mediaConfig is the
 * only state kept between calls, and the remaining listener callbacks do nothing.
 */
package app.player2;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.VideoSize;

import app.captions.Track;

import events.ItemEvent;

import listeners.PlaybackStateListener;
import listeners.MetadataListener;

import ads.json.MetadataParser;

import handlers.CaptionListener;
import handlers.EventSink;

import app.webbridge.JsEventSink;

import app.webbridge2.MetaEventBridge;

import java.util.ArrayList;
import java.util.List;

import model.AudioTracksEvent;
import model.CaptionTracksEvent;
import app.model.MediaConfig;

import playback.exo.PlayerControl;

import player.VideoPlayer;

import audio.AudioTrack;

public final class MediaTrackHandler implements MetadataListener, PlaybackStateListener {
    public final String tag;
    public MediaConfig mediaConfig;

    public MediaTrackHandler(
            PlayerControl player,
            JsEventSink logger,
            MetaEventBridge mediaSink,
            CaptionListener captionListener,
            String tag,
            VideoPlayer videoPlayer,
            EventSink eventSink) {
        this.player = player;
        this.logger = logger;
        this.mediaSink = mediaSink;
        this.tag = tag;
        this.captionListener = captionListener;
        this.videoPlayer = videoPlayer;
        this.eventSink = eventSink;
    }

    @Override
    public final void onMetadata(Metadata tracks) {
        // Null or empty metadata returns before any list is built, so nothing is dispatched for
        // it.
        if (tracks == null || tracks.length() == 0) return;

        List<Track> textTracks = new ArrayList<>();
        List<AudioTrack> audioTracks = new ArrayList<>();

        for (int i = 0; i < tracks.length(); i++) {
            Metadata.Entry groupInfo = tracks.get(i);
            // Entries that are neither caption nor audio tracks are dropped, and each list keeps
            // metadata order.
            if (groupInfo instanceof Track) {
                textTracks.add((Track) groupInfo);
            } else if (groupInfo instanceof AudioTrack) {
                audioTracks.add((AudioTrack) groupInfo);
            }
        }

        // An empty audio group sends nothing, so listeners only hear about groups with at least
        // one track.
        if (audioTracks.size() > 0) {
            eventSink.dispatch(new AudioTracksEvent(audioTracks));
            captionListener.onAudioTracks(audioTracks);
        }

        if (textTracks.size() > 0) {
            eventSink.dispatch(new CaptionTracksEvent(textTracks));

            // The item event carries a fresh config holding only the caption tracks, not the
            // stored mediaConfig.
            MediaConfig.Builder builder = new MediaConfig.Builder().setCaptionTracks(textTracks);
            ItemEvent itemEvent = new ItemEvent(videoPlayer, builder.build());
            mediaSink.sendMeta(itemEvent);
        }
    }

    /**
     * Replaces mediaConfig with whatever the builder produces and logs it as JSON with the tag.
     * Earlier fields are kept only if the caller seeded the builder from mediaConfig.
     */
    public final void updateConfig(MediaConfig.Builder builder) {
        mediaConfig = builder.build();
        String json = new MetadataParser().toJson(mediaConfig).toString();
        logger.metadataChanged(tag, json);
    }

    @Override
    public final void onRenderedFirstFrame() {
        // video track
        List<Format> videoTracks = player.getTrackGroups(0);
        // Group 0 is read as video. A list of one format or a negative selection leaves
        // mediaConfig unchanged; for example, three formats with selection 2 copy format 2's size,
        // frame rate, bitrate, id and language.
        int selectedIndex = player.getSelectedTrack(0);
        if (videoTracks.size() > 1 && selectedIndex >= 0) {
            Format format = videoTracks.get(selectedIndex);
            // Seeding from mediaConfig keeps earlier fields, so the audio update below adds to
            // this video update rather than replacing it.
            updateConfig(
                    (mediaConfig == null
                                    ? new MediaConfig.Builder()
                                    : new MediaConfig.Builder(mediaConfig))
                            .setHeight(format.height)
                            .setFrameRate(format.frameRate)
                            .setBitrate(format.bitrate)
                            .setWidth(format.width)
                            .setId(format.id)
                            .setLanguage(format.language));
        }

        // audio track
        List<Format> audioTracks = player.getTrackGroups(1);
        // As in the video branch, a negative selected audio index skips the update.
        if (audioTracks.size() > 1 && player.getSelectedTrack(1) >= 0) {
            // Group 1 is read as audio, and the selected index is fetched again here after the
            // check above.
            int selectedAudioIndex = player.getSelectedTrack(1);
            Format format = audioTracks.get(selectedAudioIndex);
            updateConfig(
                    (mediaConfig == null
                                    ? new MediaConfig.Builder()
                                    : new MediaConfig.Builder(mediaConfig))
                            .setChannels(format.channelCount)
                            .setSampleRate(format.sampleRate)
                            .setTitle(format.label)
                            .setMimeType(format.sampleMimeType)
                            .setAudioBitrate(format.bitrate));
        }
    }

    /**
     * Player state changes, errors and video size changes are ignored by this handler.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int reason) {}

    @Override
    public final void onPlayerError(Exception e) {}

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {}

    /**
     * Set once in the constructor; captionListener and videoPlayer are not final and can be
     * reassigned from outside.
     */
    public final PlayerControl player;
    public final JsEventSink logger;
    public final MetaEventBridge mediaSink;
    public CaptionListener captionListener;
    public VideoPlayer videoPlayer;
    public final EventSink eventSink;
}
