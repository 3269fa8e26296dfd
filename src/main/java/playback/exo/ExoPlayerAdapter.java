/*
 * Wraps an ExoPlayer and its DefaultTrackSelector behind PlayerControl, passing most calls
 * straight to the player. It remembers one selected track index per adapter type (0 video, 1
 * audio, 2 text). selectTrack turns a flat index into a group and track position through
 * findRendererIndex and findTrackPosition, then applies it as a selection override on the track
 * selector. The adapter owns the current Surface: it releases a replaced one, and it releases its
 * own in release(). sendMessage schedules a metadata callback at a playback position.
 */
package playback.exo;

import android.os.Handler;
import android.util.Pair;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;

import playlist.ExternalMetadata;

public final class ExoPlayerAdapter implements PlayerControl {
    public final PlaybackListener listener;
    public final DefaultTrackSelector trackSelector;
    public final ExoPlayer player;

    public Surface surface;

    // The most recently selected video,subtitle,audio track indices. Initialize to the first audio track as default
    public int audioTrackIndex = 0, videoTrackIndex = -1, textTrackIndex = -1;
    // The video format that plays now, as MediaPlayerImpl last matched it on a size change
    public int trackIndex = -1;
    /**
     * Set true by onBufferingStarted and false by onBufferingEnded, and also cleared when the text
     * track is switched off through mapTrack.
     */
    public boolean ready;
    public static final CookieManager cookieManager = new CookieManager();

    public ExoPlayerAdapter(ExoPlayer player, PlaybackListener listener, DefaultTrackSelector trackSelector) {
        this.player = player;
        this.trackSelector = trackSelector;
        this.listener = listener;
    }

    static {
        // This policy keeps only cookies set by the server that was actually contacted; the
        // manager is a single static instance shared by every adapter.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public Timeline getTimeline() {
        return player.getCurrentTimeline();
    }

    @Override
    public int getPeriodIndex() {
        return player.getCurrentPeriodIndex();
    }

    @Override
    public void seekTo(long pos) {
        player.seekTo(pos);
    }

    @Override
    public boolean isPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    @Override
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // TIME_UNSET is a large negative sentinel, so an unknown duration, for example before the
        // timeline is known, is reported as 0 instead.
        if (player.getDuration() == C.TIME_UNSET) {
            return 0;
        }

        return player.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public PlaybackListener getAnalytics() {
        return listener;
    }


    @Override
    public void onBufferingStarted() {
        ready = true;
    }

    @Override
    public void applySurface() {
        player.setVideoSurface(surface);
    }

    @Override
    public void onBufferingEnded() {
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }

        player.release();
    }

    @Override
    public float getVolume() {
        return player.getVolume();
    }

    public interface MessageCallback {
        void onMessage(ExternalMetadata metadata);
    }

    /**
     * The int goes to the single-argument setPosition, which takes it as a position in
     * milliseconds within the current media item. new Handler() binds delivery to the calling
     * thread's Looper, so the caller must have one. Because the message is not deleted after
     * delivery, it can fire again when playback passes that position again.
     */
    public PlayerMessage sendMessage(int windowIndex, ExternalMetadata metadata, ExoPlayerAdapter.MessageCallback callback) {
        return player.createMessage(new PlayerMessage.Target() {
            @Override
            public void handleMessage(int messageType, Object message) {
                // The message type and payload are ignored; the callback always gets the metadata
                // captured when the message was created.
                callback.onMessage(metadata);
            }
        })
                .setPosition(windowIndex)
                .setHandler(new Handler())
                .setDeleteAfterDelivery(false)
                .send();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Only the speed is set; pitch stays at its default.
        PlaybackParameters param = new PlaybackParameters(speed);

        player.setPlaybackParameters(param);
    }

    @Override
    public void addListener(Player.Listener eventListener) {
        player.addListener(eventListener);
    }

    @Override
    public void seekToDefaultPosition() {
        player.seekToDefaultPosition();
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    // Track types: 0 is video, 1 is audio, 2 is text
    @Override
    public int getSelectedTrack(int type) {
        // Any type other than 0, 1 or 2 falls through and reports 0.
        if (type == 0) {
            return videoTrackIndex;
        } else if (2 == type) {
            return textTrackIndex;
        } else if (1 == type) {
            return audioTrackIndex;
        }

        return 0;
    }

    @Override
    public void setAudioTrackIndex(int index) {
        audioTrackIndex = index;
    }

    @Override
    public void selectTrack(int type, int index) {
        if (2 == type) {
            textTrackIndex = index;

            mapTrack(2, index);
        } else if (type == 0) {
            // Passing -1 for video keeps the last remembered index, but mapTrack still clears the
            // renderer's override.
            if (index != -1) {
                videoTrackIndex = index;
            }
            mapTrack(0, index);
        } else if (1 == type) {
            audioTrackIndex = index;

            mapTrack(1, index);
        }
    }

    @Override
    public void setVideoSurface(Surface surface) {
        Surface oldSurface = this.surface;

        // The new surface is stored and handed to the player before the old one is released, so
        // the player never holds a released surface.
        this.surface = surface;
        player.setVideoSurface(surface);

        // Setting the same surface again must not release it.
        if (oldSurface != null && oldSurface != this.surface) {
            oldSurface.release();
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public List<Format> getTrackGroups(int type) {
        final List<Format> formats = new ArrayList<>();
        // Mapped info is null until the selector has mapped tracks, and then an empty list is
        // returned.
        final MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo != null) {
            final int rendererIndex = findRendererIndex(mappedTrackInfo, type);

            if (rendererIndex >= 0) {
                final TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

                // Formats are listed group by group in the same order findTrackPosition counts, so
                // a position in this list is the index selectTrack expects.
                for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                    final TrackGroup group = trackGroups.get(groupIndex);

                    for (int index = 0; index < group.length; index++) {
                        formats.add(group.getFormat(index));
                    }
                }
            }
        }

        return formats;
    }

    /**
     * Builds on the current selector parameters, so overrides on other renderers and other
     * settings are kept.
     */
    private void mapTrack(int type, int index) {
        final MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo == null) {
            return;
        }

        final int rendererIndex = findRendererIndex(mappedTrackInfo, type);
        final DefaultTrackSelector.Parameters.Builder parametersBuilder = trackSelector.buildUponParameters();

        // An index of -1 clears the renderer's override, which returns it to the selector's
        // default choice. For text it also clears ready.
        if (-1 == index) {
            if (2 == type) {
                ready = false;
            }

            parametersBuilder.clearSelectionOverrides(rendererIndex);
        } else if (rendererIndex >= 0) {
            final TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

            if (trackGroups.length != 0) {
                // If the index lies past the last track, no override is set and the unchanged
                // parameters are still applied below.
                final Pair<Integer, Integer> trackPosition = findTrackPosition(index, trackGroups);

                if (trackPosition != null) {
                    final DefaultTrackSelector.SelectionOverride selectionOverride =
                            new DefaultTrackSelector.SelectionOverride(trackPosition.first, trackPosition.second);

                    parametersBuilder.setSelectionOverride(rendererIndex, trackGroups, selectionOverride);
                }
            }
        }

        // Reached on every path after the null check, even when nothing changed.
        trackSelector.setParameters(parametersBuilder);
    }

    /**
     * The adapter's types 0/1/2 differ from the player's track type constants, so each renderer
     * with tracks is compared after translation. The first match wins, and -1 means no renderer of
     * that type has tracks.
     */
    public int findRendererIndex(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int type) {
        int result = -1;

        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            final TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

            if (trackGroups.length != 0) {
                // Translate the adapter's track type to the player's renderer type
                int translatedType = 5;

                if (type == 0) {
                    translatedType = C.TRACK_TYPE_VIDEO;
                } else if (type == 1) {
                    translatedType = C.TRACK_TYPE_AUDIO;
                } else if (2 == type) {
                    translatedType = C.TRACK_TYPE_TEXT;
                }

                // An unknown adapter type keeps 5 and so matches only a renderer that reports that
                // type code.
                if (translatedType == player.getRendererType(rendererIndex)) {
                    result = rendererIndex;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Counts tracks across groups until the running count equals index. With group sizes [2, 3],
     * index 3 skips (0,0), (0,1) and (1,0) for counts 0 to 2, and then returns (1,1).
     */
    public static Pair<Integer, Integer> findTrackPosition(int index, TrackGroupArray trackGroups) {
        int accumulator = 0;

        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);

            if (group.length > 0) {
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    if (index == accumulator) {
                        return new Pair<>(groupIndex, trackIndex);
                    }

                    accumulator++;
                }
            } else {
                // An empty group still takes one slot in the count and maps to track 0 of that
                // group.
                if (index == accumulator) {
                    return new Pair<>(groupIndex, 0);
                }

                accumulator++;
            }
        }

        // Reached for a negative index or one at or past the total count.
        return null;
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public int getCurrentWindowIndex() {
        // A media item index is what the player reports as the current window.
        return player.getCurrentMediaItemIndex();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    @Override
    public boolean isLoading() {
        return player.isLoading();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getRendererType(int index) {
        return player.getRendererType(index);
    }

    @Override
    public float getPlaybackRate() {
        // Reads back the speed from the player's current parameters, so it reflects
        // setPlaybackSpeed once the player has applied it.
        return player.getPlaybackParameters().speed;
    }
}
