/*
 * Wraps a media3-based player for an item driven from a web layer, turning player state, timeline,
 * error, cue and video-size callbacks into events on the JS event sink and the caption and
 * analytics dispatchers. Each call to prepareAndLoad asks the factory for a player, which arrives
 * through onPlayerSession; that method wires the listeners and builds the track helpers, and
 * releasePlayer unwinds them and clears the live and DVR state. Timeline updates set the live,
 * DVR, seek range and time offset fields, which then shape position, duration and seek math. Load
 * callbacks set the starting flag, and onLoadCompleted posts any deferred play.
 */
package app.player2;

import android.media.MediaCodec;
import android.os.Handler;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.hls.HlsManifest;
import androidx.media3.exoplayer.hls.HlsTrackMetadataEntry;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.source.BehindLiveWindowException;

import analytics.AnalyticsEvent;
import analytics.AnalyticsPayload;
import app.webbridge.AdTimeReporter;
import app.webbridge.JsEventSink;
import app.webbridge.PlayerStateTracker;
import app.webbridge.WebPlayerState;
import app.captions.CaptionCue;
import app.captions.Track;
import app.captions.TrackMapper;
import app.captions.TrackType;
import errors.ErrorCategory;
import app.playback.PlayerController;
import player.PlayerState;
import player.VideoPlayer;
import cues.CueStore;
import eventdispatch.CaptionProvider;
import eventdispatch.CaptionSource;
import environment.PlayerContext;
import app.playback.errors.ErrorMapper;
import app.playback.errors.PlayerError;
import events.ItemListEvent;
import events.PlayRequestEvent;
import playback.exo.AudioTrackSelector;
import playback.exo.ExoPlayerAdapter;
import playback.exo.PlayerControl;
import playback.exo.PlayerFactory;
import lifecycle.ContentPauseListener;
import lifecycle.LifecycleAware;
import lifecycle.LifecycleDestroyListener;
import lifecycle.LifecycleEvent;
import listeners.PlayerSessionListener;
import timeline.TimelineListener;
import listeners.PlaybackStateListener;
import listeners.PlaybackParametersListener;
import listeners.CueListener;
import medialoader.LoadListener;
import medialoader.MediaLoader;
import medialoader.SourceLoader;
import player.analytics.HlsCueScheduler;
import player.analytics.MetadataCueEmitter;
import player.analytics.MetadataForwarder;
import ads.json.PlaylistItemParser;
import playlist.PlaylistItem;
import video.quality.VideoQuality;
import range.SeekRange;
import parsers.RequestErrorRegistry;
import bridge.CaptionsBridge;
import androidx.media3.common.text.Cue;
import app.event.CaptionEvent;
import tracks.TrackGroupHolder;
import app.webbridge2.ErrorEventBridge;
import app.webbridge2.MetaEventBridge;
import app.webbridge2.TrackEventBridge;

import java.util.ArrayList;
import java.util.List;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayerImpl extends BasePlayer implements LoadListener, LifecycleDestroyListener, LifecycleAware, ContentPauseListener, VideoPlayer.PlayerAware, PlaybackStateListener, CueListener, TimelineListener, PlaybackParametersListener, PlayerSessionListener {
    /**
     * Its muted flag is reapplied on each new player session, and its state is read to decide
     * whether a ready player should report a pause.
     */
    public final PlayerStateTracker tracker;
    public final PlayerContext context;
    public final Handler handler;
    public final PlaylistItemParser playlistParser;
    public final MetadataCueEmitter cueEmitter;
    public final AdTimeReporter adTimeReporter;
    public final TrackEventBridge trackEventBridge;
    public final PlayerCallback callback;
    public final PlayerFactory playerFactory;
    public HlsCueScheduler cueScheduler;
    public MetaEventBridge metaEventBridge;
    public final ErrorEventBridge errorEventBridge;
    public CaptionsBridge captionsBridge;
    public MetadataForwarder metadataForwarder;
    public TrackMapper trackMapper;
    public CaptionSource captionSource;
    public CaptionSource fallbackCaptionSource;
    public CaptionProvider captionProvider;
    /**
     * Rebuilt on each non-empty timeline change and republished to the web layer by play() and by
     * timeline changes outside a pending load.
     */
    public SeekRange seekRange;
    // -25000 marks an offset that has not been set yet
    public long timeOffsetMs = -25000L;
    /**
     * Set from the manifest on timeline change (an HLS playlist without an end tag, or a dynamic
     * DASH manifest) and reset by releasePlayer.
     */
    public boolean live;
    /**
     * True only for live streams whose window runs longer than two minutes; negates reported
     * positions and changes seek math.
     */
    public boolean dvr;
    /**
     * Read and written only through the synchronized accessors further down.
     */
    public boolean loadPending;
    /**
     * Set by seek() and cleared by reportTimeIfPending once the player reaches ready or ended, so
     * each seek yields one seeked event.
     */
    public boolean timeReportPending;
    /**
     * Ensures itemLoaded fires once per load; load() clears it.
     */
    public boolean notified;
    /**
     * Holds the window's default position in ms; seek() uses it as the new time offset when
     * jumping to the live edge.
     */
    public long windowDurationMs;
    /**
     * -1 means no start position is passed to the factory; stop() sets 0 and an error retry sets
     * the last position.
     */
    public long startTime = -1L;
    public PlayerControl playerControl;
    public PlayerController controller;
    public PlaylistItem playlistItem;
    public AudioTrackSelector audioTrackSelector;
    public TrackGroupHolder trackGroupHolder;
    public MediaTrackHandler mediaTrackHandler;
    public MediaLoader mediaLoader;
    /**
     * Deferred play() calls, queued while a load is starting; only the last one is posted when the
     * load completes.
     */
    public List<Runnable> pendingActions = new ArrayList<>();
    public List<Track> captionTracks;
    /**
     * Cleared by onLoadStarted; once the player reports ready with play requested, it stays true
     * until the next load start.
     */
    public boolean playWhenReady = true;
    public int playlistIndex = 0;
    public float playbackRate = 1.0F;
    public float volumeLevel = 1.0F;
    public boolean muted = false;
    public boolean seekToEdgeEnabled = true;
    /**
     * -1 means no subtitle track has been chosen; reset on each release.
     */
    public int subtitlesTrackIndex = -1;
    /**
     * True between onLoadStarted and onLoadCompleted; play() uses it to defer playback.
     */
    public boolean starting;
    public boolean isAd;
    /**
     * Consecutive decoder-fallback recreations; reset to 0 whenever the player reaches ready with
     * play requested.
     */
    public int retryCount = 0;

    /**
     * Stores the collaborators, defaults seekToEdgeEnabled to true when null, registers for pause,
     * resume and destroy lifecycle events, and sets itself as the ad time reporter's current ad.
     */
    public MediaPlayerImpl(PlayerContext context,
                    LifecycleEventDispatcher lifecycle,
                    Handler handler,
                    PlayerFactory playerFactory,
                    PlayerStateTracker tracker,
                    TrackEventBridge trackEventBridge,
                    PlayerCallback callback,
                    HlsCueScheduler cueScheduler,
                    MetaEventBridge metaEventBridge,
                    ErrorEventBridge errorEventBridge,
                    PlaylistItemParser playlistParser,
                    MetadataForwarder metadataForwarder,
                    Boolean seekToEdgeEnabled,
                    CaptionsBridge captionsBridge,
                    TrackMapper trackMapper,
                    CaptionSource captionSource,
                    CaptionSource fallbackCaptionSource,
                    AdTimeReporter adTimeReporter,
                    JsEventSink eventDispatcher,
                    SourceLoader sourceLoader,
                    MediaLoader mediaLoader,
                    CaptionProvider captionProvider, MetadataCueEmitter cueEmitter) {
        super(eventDispatcher, sourceLoader);
        this.tracker = tracker;
        this.context = context;
        this.handler = handler;
        this.playerFactory = playerFactory;
        this.trackEventBridge = trackEventBridge;
        this.callback = callback;
        this.cueScheduler = cueScheduler;
        this.metaEventBridge = metaEventBridge;
        this.errorEventBridge = errorEventBridge;
        this.playlistParser = playlistParser;
        this.captionsBridge = captionsBridge;
        this.metadataForwarder = metadataForwarder;
        this.trackMapper = trackMapper;
        this.captionSource = captionSource;
        this.fallbackCaptionSource = fallbackCaptionSource;
        this.captionProvider = captionProvider;
        this.cueEmitter = cueEmitter;
        if (seekToEdgeEnabled == null) {
            this.seekToEdgeEnabled = true;
        } else {
            this.seekToEdgeEnabled = seekToEdgeEnabled;
        }

        this.adTimeReporter = adTimeReporter;
        lifecycle.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycle.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycle.addObserver(LifecycleEvent.ON_DESTROY, this);
        // Lets the ad time reporter reach this player while its time tick runs.
        adTimeReporter.currentAd = this;

        this.mediaLoader = mediaLoader;
    }

    public static final String NULL_STRING = null;
    public String currentAudioGroupId = NULL_STRING;

    /**
     * Maps media3 playback states onto web player states, controls the ad time tick, and performs
     * one-time track setup the first time the player is ready with play requested.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // With no player attached the state counts as idle, so the ready-only branches below
        // compare against STATE_IDLE.
        int currentPlaybackState;

        if (playerControl == null) {
            currentPlaybackState = Player.STATE_IDLE;
        } else {
            currentPlaybackState = playerControl.getPlaybackState();
        }

        if (!playWhenReady) {
            // With play not requested, the ad time tick is cancelled so ad time reporting stops.
            adTimeReporter.handler.removeCallbacks(adTimeReporter.timeTick);
        }

        if (playerControl.isPlaying() && currentPlaybackState == Player.STATE_READY) {
            adTimeReporter.reportTime();
        }

        if (playbackState == Player.STATE_READY) {
            // A seek that just finished reports its seeked event before any state event for this
            // ready transition.
            reportTimeIfPending();
            PlayerState currentState = tracker.state;
            boolean pausedOrBuffering = currentState == PlayerState.PAUSED || currentState == PlayerState.BUFFERING;
            // A pause is only reported when the tracked state is already paused or buffering, so a
            // ready player without play requested does not send a second paused event from other
            // states.
            if (pausedOrBuffering && !playWhenReady) {
                eventDispatcher.stateChanged(getProviderId(), WebPlayerState.PAUSED);
            }
            if (!notified) {
                notified = true;
                eventDispatcher.itemLoaded(getProviderId());
            }
            if (playWhenReady) {
                retryCount = 0;
                cueEmitter.flushPendingCues();
                callback.onPlay();

                // Group indexes here follow the calls further down: 0 is video, 1 is audio, 2 is
                // subtitles.
                AudioTrackSelector selector = audioTrackSelector;
                PlayerControl player = playerControl;
                selector.player = player;

                // Runs once per selector; audioInitialized is set only when at least one video or
                // audio group exists, so a player with neither tries again on the next ready
                // state.
                if (!selector.audioInitialized) {
                    List<Format> videoTracks = player.getTrackGroups(0);
                    List<Format> audioTracks = player.getTrackGroups(1);
                    List<Format> subtitleTracks = player.getTrackGroups(2);

                    if (videoTracks.size() > 0 || audioTracks.size() > 0) {
                        selector.updateTrackList(videoTracks);
                        // Audio formats are filled here only for streams without video; with video
                        // they are filled from onVideoSizeChanged once the audio group is known.
                        if (videoTracks.size() == 0) {
                            selector.retryCount = 0;
                            selector.updateAudioFormats(audioTracks);
                        }
                        TrackGroupHolder subtitleHolder = selector.selectionListener;
                        subtitleHolder.selector.clear();
                        subtitleHolder.setTracks(subtitleTracks);
                        // The subtitle list is pushed to its listener only when more than one
                        // track exists.
                        if (subtitleHolder.tracks.size() > 1) {
                            List<Track> subtitleTracksList = subtitleHolder.tracks;
                            int currentIndex = subtitleHolder.selected;
                            subtitleHolder.listener.onTracks(subtitleTracksList, currentIndex);
                        }

                        subtitleHolder.selector.selectTrack(2, subtitleHolder.index);

                        // The selection is applied only when a subtitle index is set; -1 means
                        // none.
                        if (subtitleHolder.index != -1) {
                            subtitleHolder.selector.apply();
                        }
                        selector.audioInitialized = true;
                    }
                }
                eventDispatcher.stateChanged(getProviderId(), WebPlayerState.PLAYING);
            }
            // The field becomes true on the first ready state with play requested and is not
            // turned back off by later pauses.
            this.playWhenReady = playWhenReady || this.playWhenReady;

        } else if (playbackState == Player.STATE_BUFFERING && this.playWhenReady && !isLoadPending()) {
            eventDispatcher.stateChanged(getProviderId(), WebPlayerState.BUFFERING);
        } else if (playbackState == Player.STATE_ENDED) {
            // Ending right after a seek still reports the seeked event before COMPLETE.
            reportTimeIfPending();
            eventDispatcher.stateChanged(getProviderId(), WebPlayerState.COMPLETE);
            cueEmitter.reset();
            adTimeReporter.handler.removeCallbacks(adTimeReporter.timeTick);
        }
    }

    /**
     * Classifies the failure by walking cause chains: decoder problems recreate the player at the
     * current position, a live stream that fell behind its window is reloaded and started, and
     * anything else goes to the web layer and the callback.
     */
    @Override
    public final void onPlayerError(Exception e) {
        e.printStackTrace();

        boolean isDecoderError = false;
        boolean isLiveError = false;
        boolean shouldFallback = false;

        if (e instanceof ExoPlaybackException) {
            ExoPlaybackException exoException = (ExoPlaybackException) e;
            // Only renderer errors have their cause chain searched for a decoder initialization
            // failure.
            isDecoderError = exoException.type == ExoPlaybackException.TYPE_RENDERER;

            Throwable cause = isDecoderError ? exoException.getRendererException() : null;
            while (cause != null) {
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    MediaCodecRenderer.DecoderInitializationException decoderError = (MediaCodecRenderer.DecoderInitializationException) cause;
                    // Only a decoder failure that needed a secure decoder triggers a fallback; the
                    // first DecoderInitializationException in the chain ends the search either
                    // way.
                    if (decoderError.secureDecoderRequired) {
                        shouldFallback = true;
                    }
                    break;
                }
                cause = cause.getCause();
            }

            // An unexpected error whose chain holds a MediaCodec.CodecException also triggers the
            // fallback.
            if (exoException.type == ExoPlaybackException.TYPE_UNEXPECTED && !shouldFallback) {
                Throwable unexpectedCause = exoException.getUnexpectedException();
                while (unexpectedCause != null) {
                    if (unexpectedCause instanceof MediaCodec.CodecException) {
                        shouldFallback = true;
                        break;
                    }
                    unexpectedCause = unexpectedCause.getCause();
                }
            }

            // A BehindLiveWindowException anywhere in a source error's cause chain marks a live
            // stream that fell out of its window.
            if (exoException.type == ExoPlaybackException.TYPE_SOURCE) {
                Throwable sourceError = exoException.getSourceException();
                while (sourceError != null) {
                    if (sourceError instanceof BehindLiveWindowException) {
                        isLiveError = true;
                        break;
                    }
                    sourceError = sourceError.getCause();
                }
            }
        }

        // Decoder failures recreate the player at the current position, at most three times in a row
        if (retryCount < 3 && shouldFallback) {
            retryCount++;
            // The tracked position is in seconds; the cast applies before the multiply, so 12.7 s
            // becomes a start of 12000 ms.
            double position = tracker.position;
            releasePlayer(true);
            startTime = (long) position * 1000;
            // The recreated player is not started automatically; a fourth consecutive decoder
            // failure skips this branch and is reported as an error.
            prepareAndLoad(false);
            return;
        }

        if (isLiveError) {
            // The stream is reloaded with autoStart true so playback resumes without user action.
            playerControl.pause();
            releasePlayer(true);
            prepareAndLoad(true);
            return;
        }

        PlayerError error = ErrorMapper.mapError(e);
        JsEventSink eventDispatcher = this.eventDispatcher;
        String id = getProviderId();
        ErrorCategory category = error.category;
        int errorCode = error.code;
        RequestErrorRegistry errors = errorEventBridge.requestErrors;
        // The exception is stored under the current id, which is then sent with the error and
        // incremented, so each reported error has its own id.
        errors.errors.put(errors.nextId, e);

        eventDispatcher.reportError(id, category, errorCode, errors.nextId++);
        callback.onError(e);
    }

    /**
     * A null parameter object resets the speed to 1 through setPlaybackRate, which goes to the
     * player; otherwise the new speed is stored and announced.
     */
    @Override
    public final synchronized void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        if (playbackParameters == null) {
            setPlaybackRate(1);
        } else {
            this.playbackRate = playbackParameters.speed;

            eventDispatcher.playbackRateChanged(getProviderId(), playbackParameters.speed);

        }
    }

    /**
     * Called when the factory hands over a new player: repoints the cue scheduler, registers
     * listeners on the player's analytics, and rebuilds the track helpers for it.
     */
    @Override
    public final void onPlayerSession(PlayerControl playerControl) {
        this.playerControl = playerControl;
        if (playerControl instanceof ExoPlayerAdapter) {
            HlsCueScheduler scheduler = this.cueScheduler;
            ExoPlayerAdapter exoPlaybackAdapter = (ExoPlayerAdapter) playerControl;
            // Messages scheduled against the previous player are cancelled before the scheduler is
            // pointed at the new one.
            scheduler.cancelScheduledMessages();
            scheduler.player = exoPlaybackAdapter;
        }
        // The handler's track-list sinks serve entries that the media's metadata never holds; the
        // forwarder and the cue emitter take no track lists, so none is given.
        this.mediaTrackHandler = new MediaTrackHandler(this.playerControl, eventDispatcher, metaEventBridge, null, getProviderId(), controller, null);
        this.playerControl.getAnalytics().addStateListener(this);
        this.playerControl.getAnalytics().addTimelineListener(this);
        this.playerControl.getAnalytics().addTimelineListener(this.cueScheduler);
        this.playerControl.getAnalytics().addCueListener(this);
        this.playerControl.getAnalytics().setMetadataListener(this.mediaTrackHandler);
        this.playerControl.getAnalytics().addStateListener(this.mediaTrackHandler);
        this.playerControl.getAnalytics().addPlaybackParametersListener(this);

        // The caption choice carries over: the previous holder's selected track URL is used when
        // that index is in range and the URL is non-null, else the context's default caption
        // track.
        String defaultTrackLabel = context.getDefaultCaptionTrack();
        String currentTrackLabel = defaultTrackLabel;

        if (trackGroupHolder != null && trackGroupHolder.selected < trackGroupHolder.tracks.size() && trackGroupHolder.selected >= 0) {
            currentTrackLabel = trackGroupHolder.tracks.get(trackGroupHolder.selected).getUrl();
            if (currentTrackLabel == null) currentTrackLabel = defaultTrackLabel;
        }

        // When the old holder had a track other than index 0 selected, its listener is told index
        // 0 is selected before the holder is replaced.
        if (this.trackGroupHolder != null && this.trackGroupHolder.selected > 0) {
            this.trackGroupHolder.listener.onTrackSelected(0);
        }
        this.trackGroupHolder = new TrackGroupHolder(context, this.playerControl, errorEventBridge, captionsBridge, currentTrackLabel);
        this.audioTrackSelector = new AudioTrackSelector(this.playerControl, eventDispatcher, getProviderId(), trackGroupHolder, context, handler);

        // The track event bridge resolves ids through the new selector, so it must be set after
        // the selector is built.
        if (trackEventBridge != null) {
            trackEventBridge.idResolver = audioTrackSelector;
        }
        // mute() does nothing without a player, so the tracked mute state is applied here once a
        // player exists.
        this.mute(this.tracker.muted);
        eventDispatcher.startTimers(getProviderId());
    }

    /**
     * Lifecycle destroy callback; only releases the factory, while destroy() releases the player
     * and stops the ad tick.
     */
    @Override
    public final void onDestroyed() {
        this.playerFactory.release();
    }

    @Override
    public void destroy() {
        releasePlayer(true);
        adTimeReporter.handler.removeCallbacks(adTimeReporter.timeTick);
    }

    /**
     * Derives live, DVR, seek range and time offset from the first window of each non-empty
     * timeline.
     */
    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        if (timeline.isEmpty()) {
            return;
        }
        Timeline.Window window = new Timeline.Window();
        timeline.getWindow(0, window);

        long durationMs = window.getDurationMs();

        // C.TIME_UNSET means the window is not ready, so no range is published.
        if (durationMs <= C.TIME_UNSET) {
            return;
        }
        long windowStartMs = 0;
        // The window's default position is used as its length; for a live window 600000 ms gives a
        // range of 0 to 600 s and a duration of 600.
        long windowDurationMs2 = window.getDefaultPositionMs();
        this.windowDurationMs = window.getDefaultPositionMs();
        // End is the default position for live windows and the full duration otherwise, both in
        // whole seconds.
        SeekRange updatedRange = new SeekRange(windowStartMs, (window.isLive() ? window.getDefaultPositionMs() : window.getDurationMs()) / 1000, windowDurationMs2 / 1000);
        this.seekRange = updatedRange;
        // During a pending load the range is stored but not sent; play() sends it later.
        if (!isLoadPending()) {
            eventDispatcher.seekableRangeChanged(getProviderId(), this.seekRange.getStart(), this.seekRange.getEnd());
        }
        boolean isDynamic = false;
        // Live windows longer than two minutes are treated as DVR
        boolean longWindow = windowDurationMs2 > 2 * 1000 * 60;

        if (manifest instanceof HlsManifest) {
            HlsManifest hlsManifest = (HlsManifest) manifest;
            isDynamic = !hlsManifest.mediaPlaylist.hasEndTag;
        } else if (manifest instanceof DashManifest) {
            isDynamic = ((DashManifest) manifest).dynamic;
        }
        this.live = isDynamic;
        boolean isDvr = this.live && longWindow;
        this.dvr = isDvr;
        // The offset is taken from the range only while it still holds the -25000 marker, so later
        // timeline updates keep the offset set by seeks.
        if (isDvr && this.timeOffsetMs == -25000) {
            this.timeOffsetMs = this.seekRange.getDuration() * 1000;
        }

        // Ads and pending loads do not dispatch the seek range to analytics.
        if (!isAd && !isLoadPending()) {
            captionProvider.dispatch(AnalyticsEvent.SEEK_RANGE, new AnalyticsPayload(controller, this.seekRange));
        }
    }

    @Override
    public final PlayerFactory getPlayerFactory() {
        return this.playerFactory;
    }

    @Override
    public int getBufferPercentage() {

        if (this.playerControl != null) {
            return playerControl.getBufferedPercentage();
        } else {
            return 0;
        }
    }

    /**
     * Parses the item JSON into the playlist item and marks ads by the presence of an adType key.
     * On a parse failure the item stays null and isAd keeps its previous value.
     */
    @Override
    public void init(String itemJson, String itemId, int index) {
        this.playlistItem = null;
        try {
            JSONObject json = new JSONObject(itemJson);
            this.playlistItem = playlistParser.parse(json);
            this.isAd = json.has("adType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.itemId = itemId;
        this.playlistIndex = index;
    }

    /**
     * Counts as audio-only when there are audio groups and neither video nor subtitle groups;
     * hasAudioOnly ignores the subtitle groups.
     */
    @Override
    public boolean isAudioFile() {
        if (this.playerControl == null) {
            return false;
        }
        List<Format> videoTracks = playerControl.getTrackGroups(0);
        List<Format> audioTrackGroups = playerControl.getTrackGroups(1);
        List<Format> metaTrackGroups = playerControl.getTrackGroups(2);
        return !audioTrackGroups.isEmpty() && videoTracks.isEmpty() && metaTrackGroups.isEmpty();
    }

    /**
     * Live streams without DVR always report -1000 ms. DVR streams report the negated player
     * position, so 120000 ms is returned as -120000; getSeekTime and getDurationMs rely on that
     * sign.
     */
    @Override
    public final synchronized long getPositionMs() {
        if (playerControl != null) {

            if (this.live && !this.dvr) {
                return -1000;
            } else {
                return this.dvr ? playerControl.getPosition() * -1 : playerControl.getPosition();
            }
        } else {
            return 0;
        }
    }

    /**
     * On-demand media reports the player duration, live media the stored offset. For DVR with a
     * positive offset the result is offset plus the negated position: an offset of 300000 and a
     * position of 120000 give 180000.
     */
    @Override
    public final synchronized long getDurationMs() {
        long duration;

        if (this.playerControl != null) {
            duration = (!this.dvr && !this.live) ? this.playerControl.getDuration() : this.timeOffsetMs;
            if (this.dvr && this.timeOffsetMs > 0) {
                duration = this.timeOffsetMs + getPositionMs();
            }
            return duration;
        } else {
            return 0;
        }
    }

    /**
     * The raw player duration with none of the live or DVR adjustments.
     */
    @Override
    public final synchronized long getTotalDurationMs() {
        if (this.playerControl == null) {
            return 0;
        }
        return this.playerControl.getDuration();
    }

    /**
     * Announces loading, starts the media loader and load callback unless the load is pending,
     * then clears the per-load flags and recreates the player without auto-start.
     */
    @Override
    public void load() {
        eventDispatcher.stateChanged(getProviderId(), WebPlayerState.LOADING);
        if (!isLoadPending()) {
            callback.onLoad();
            mediaLoader.load(this);
        }
        this.notified = false;
        this.timeReportPending = false;
        releasePlayer(true);
        prepareAndLoad(false);
    }

    /**
     * Converts a time in seconds to a target in ms. For DVR a negative time is counted back from
     * the position's magnitude: a position of -200000 and time -30 give 170000. Otherwise a
     * negative time is added to the current position, and positive targets are capped at
     * getDurationMs.
     */
    public final long getSeekTime(float time) {
        long position = (long) (time * 1000);
        long currentPosition = getPositionMs();

        if (dvr) {
            return (position < 0) ? Math.abs(currentPosition) + position : position;
        }

        if (position < 0) {
            return currentPosition + position;
        }
        return Math.min(position, getDurationMs());
    }

    /**
     * Muting saves the current volume before zeroing it so unmuting restores it: volume 0.6 is
     * saved, set to 0, then put back to 0.6. Without a player nothing is changed, not even the
     * muted flag.
     */
    @Override
    public void mute(boolean muted) {
        if (this.playerControl == null) {
            return;
        }

        this.muted = muted;

        if (muted) {
            this.volumeLevel = this.playerControl.getVolume();
            this.playerControl.setVolume(0.0f);
        } else {
            this.playerControl.setVolume(this.volumeLevel);
        }
    }

    /**
     * Requests a new player from the factory with the current URL, source type, start time, rate,
     * caption tracks and pending flag; the player arrives later through onPlayerSession.
     */
    public final void prepareAndLoad(boolean autoStart) {
        String url = getUrl();
        int sourceType = getSourceType();
        long startMs = this.startTime;

        eventDispatcher.stateChanged(getProviderId(), WebPlayerState.LOADING);
        // The listener is added before creating the player so the session callback reaches this
        // object; releasePlayer removes it again.
        this.playerFactory.addPlayerListener(this);
        this.playerFactory.createPlayer(url, autoStart, startMs, true, sourceType, playlistItem, playbackRate, captionTracks, isLoadPending());
    }

    @Override
    public final void onDestroy() {
        destroy();
    }

    /**
     * Resets live and DVR state and the offset marker, releases through the factory and detaches
     * this object from the player's analytics. Nulling playerControl makes the other methods act
     * as if no player exists.
     */
    public final void releasePlayer(boolean releaseFully) {
        this.dvr = false;
        this.live = false;
        this.windowDurationMs = 0;
        this.timeOffsetMs = -25000L;
        this.playerFactory.onDestroy(releaseFully);
        this.playerFactory.removePlayerListener(this);
        if (this.playerControl != null) {
            this.playerControl.getAnalytics().removeTimelineListener(this);
            this.playerControl.getAnalytics().removeStateListener(this);
            this.playerControl.getAnalytics().removeCueListener(this);
            this.playerControl.getAnalytics().removeStateListener(this.mediaTrackHandler);
            this.playerControl.getAnalytics().removePlaybackParametersListener(this);
            this.playerControl.getAnalytics().setMetadataListener(null);
            this.playerControl = null;
        }
        // Track choices are tied to the released player and cleared with it.
        subtitlesTrackIndex = -1;
        currentAudioGroupId = NULL_STRING;
    }

    @Override
    public void pause() {
        if (this.playerControl != null) {
            this.playerControl.setPlayWhenReady(false);
            eventDispatcher.stateChanged(getProviderId(), WebPlayerState.PAUSED);
        }
    }

    /**
     * Starts or resumes playback, finishing a pending load first and republishing the seek range.
     * While a load is starting and the controller neither autoplays nor supports PiP, the player
     * is prepared but not started and this call is queued for onLoadCompleted.
     */
    @Override
    public void play() {
        // The media loader is asked to load on every play call, not only the first.
        mediaLoader.load(this);
        playerFactory.start();
        if (isLoadPending()) {
            callback.onLoad();
            setLoadPending(false);
        }

        if (seekRange != null && !isAd) {
            String providerId = getProviderId();
            long seekRangeStart = this.seekRange.getStart();
            long seekRangeEnd = this.seekRange.getEnd();
            eventDispatcher.seekableRangeChanged(providerId, seekRangeStart, seekRangeEnd);
            captionProvider.dispatch(AnalyticsEvent.SEEK_RANGE, new AnalyticsPayload(controller, this.seekRange));
        }

        boolean shouldPlay = true;

        if (starting && !controller.isAutoPlay() && !controller.isPipSupported()) {
            shouldPlay = false;
        }

        if (this.playerControl != null) {
            playerFactory.reset();
            this.playerControl.setPlayWhenReady(shouldPlay);
        } else {
            playerFactory.reset();
            // Without a player, one is recreated with a partial release and started according to
            // shouldPlay.
            this.releasePlayer(false);
            prepareAndLoad(shouldPlay);
        }

        // Retried once the lifecycle resumes
        if (!shouldPlay) {
            pendingActions.add(this::play);
        }
    }

    /**
     * Synchronized together with isLoadPending because the pending flag is read from several
     * callbacks.
     */
    public final synchronized void setLoadPending(boolean value) {
        this.loadPending = value;
    }

    /**
     * Audio groups present and no video groups; subtitle groups are not considered.
     */
    public final boolean hasAudioOnly() {
        if (playerControl == null) {
            return false;
        }
        List<Format> audioTracks = playerControl.getTrackGroups(1);
        List<Format> videoTracks = playerControl.getTrackGroups(0);
        return !audioTracks.isEmpty() && videoTracks.isEmpty();
    }

    public final synchronized boolean isLoadPending() {
        return this.loadPending;
    }

    /**
     * Whether the player has its media ready to play (media3's STATE_READY).
     */
    public final boolean isReady() {
        return playerControl != null && playerControl.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * A live stream without a DVR window cannot be sought.
     */
    public final boolean isSeekDisabled() {
        return live && !dvr;
    }

    /**
     * Seeks to a time in seconds. In DVR mode, when the target matches the current offset and
     * seek-to-edge is enabled, the player is prepared again instead of sought and the offset
     * becomes the window length; otherwise the player seeks to the target's magnitude and the
     * offset records it.
     */
    @Override
    public void seek(float time) {
        // Marks a pending seeked event, sent by reportTimeIfPending once the player is ready or
        // ended.
        this.timeReportPending = true;
        long position = getSeekTime(time);
        // The stored offset in ms is cut to whole seconds before going through the same
        // conversion, so both values compare on the same scale.
        long timeOffset = getSeekTime(timeOffsetMs / 1000);

        if (this.playerControl != null && position < Long.MAX_VALUE) {
            if (dvr && position == timeOffset && seekToEdgeEnabled) {
                this.timeOffsetMs = this.windowDurationMs;
                eventDispatcher.seeking(getProviderId());
                playerControl.prepare();
            } else {
                eventDispatcher.seeking(getProviderId());
                // DVR targets can be negative, so the magnitude is used as the player position.
                long seekToPosition = Math.abs(position);
                this.playerControl.seekTo(seekToPosition);
                timeOffsetMs = seekToPosition;
            }
        }
    }

    /**
     * Group index 1 holds audio tracks.
     */
    @Override
    public void setCurrentAudioTrack(int index) {
        audioTrackSelector.selectTrack(1, index);
    }

    /**
     * Group index 0 holds video qualities.
     */
    @Override
    public void setCurrentQuality(int index) {
        audioTrackSelector.selectTrack(0, index);
    }

    /**
     * Only forwards the rate to the player; the stored rate is updated when
     * onPlaybackParametersChanged reports the change.
     */
    @Override
    public void setPlaybackRate(float rate) {
        if (this.playerControl != null) {
            this.playerControl.setPlaybackSpeed(rate);
        }
    }

    /**
     * Prepares a new source without creating a player: resolves the URL, sets rate and start time,
     * parses the item and collects its caption tracks, then records whether the load is pending.
     */
    @Override
    public void setSource(String url, String sourceInfo, String itemJson, float startSeconds, boolean pendingLoad, float rate) {
        super.setSource(url, sourceInfo, itemJson, startSeconds, pendingLoad, rate);
        currentAudioGroupId = NULL_STRING;
        int startIndex = controller.getConfig() != null ? controller.getConfig().getStartIndex().intValue() : 0;
        boolean isStartItem = startIndex == playlistIndex;
        // Cues are held ready only for a pending load of the configured start item; the start
        // index is 0 when no config exists.
        cueEmitter.ready = pendingLoad && isStartItem;
        this.setUrl(urlResolver.resolve(url));
        this.playbackRate = rate;
        // -1 seconds means no start position; other values become ms, so 12.5 s gives 12500.
        this.startTime = (startSeconds != -1.0f) ? (int) (startSeconds * 1000) : -1;
        this.playlistItem = null;

        try {
            this.playlistItem = playlistParser.parseJson(itemJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When parsing fails the caption tracks from the previous source are kept.
        if (playlistItem != null) {
            List<Track> captionTracksList = new ArrayList<>();
            for (Track track : playlistItem.getTracks()) {
                if (track.getKind() == TrackType.CAPTIONS) {
                    // Caption track labels are passed through the same resolver as the URL.
                    Track rawTrack = new Track.TrackBuilder(track).setLabel(urlResolver.resolve(track.getLabel())).build();
                    captionTracksList.add(rawTrack);
                }
            }
            captionTracks = captionTracksList;
        }

        this.setLoadPending(pendingLoad);
    }

    /**
     * The index is recorded even when no selector exists yet to apply it.
     */
    @Override
    public void setSubtitlesTrack(int index) {
        if (audioTrackSelector != null) {
            audioTrackSelector.selectTrack(2, index);
        }
        this.subtitlesTrackIndex = index;
    }

    @Override
    public void stop() {
        releasePlayer(true);
        // A following prepare starts from 0 instead of the -1 default.
        startTime = 0;
    }

    /**
     * The cast throws if the given player is not a PlayerController.
     */
    @Override
    public void setPlayer(VideoPlayer videoPlayer) {
        this.controller = (PlayerController) videoPlayer;
    }

    /**
     * Sends one seeked event with the position in seconds after a seek, then clears the flag so
     * later ready states send nothing.
     */
    public final void reportTimeIfPending() {
        if (this.timeReportPending) {
            this.timeReportPending = false;
            // The seeked event carries the position in seconds, e.g. 180000 ms becomes 180.0.
            double position = getPositionMs() / 1000.0d;
            eventDispatcher.seeked(getProviderId(), position);
        }
    }

    @Override
    public void volume(float level) {
        if (this.playerControl == null) {
            return;
        }
        this.volumeLevel = level;
        if (!this.muted) {
            this.playerControl.setVolume(level);
        }
        eventDispatcher.volumeChanged(getProviderId(), level);
    }

    /**
     * Uses the current video format to narrow audio tracks to its HLS audio group and to update
     * the reported video quality index.
     */
    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        String newAudioGroupId;
        List<Format> trackGroups;

        // Track handling applies only to the ExoPlayerAdapter player.
        if (!(playerControl instanceof ExoPlayerAdapter)) return;

        ExoPlayerAdapter adapter = (ExoPlayerAdapter) playerControl;
        trackGroups = adapter.getTrackGroups(0);
        int currentTrackIndex = adapter.trackIndex;
        Format currentTrack = adapter.player.getVideoFormat();
        // An empty group id stands for a format with no HLS audio group; it differs from the null
        // stored after a release, so the first call after a release always counts as a group
        // change.
        String currentGroupId = "";
        if (currentTrack != null) {
            Metadata metadata = currentTrack.metadata;
            if (metadata != null && metadata.length() > 0) {
                // The first audio group id found in the HLS variant infos wins
                search:
                for (int i = 0; i < currentTrack.metadata.length(); i++) {
                    if (currentTrack.metadata.get(i) instanceof HlsTrackMetadataEntry) {
                        HlsTrackMetadataEntry entry = (HlsTrackMetadataEntry) currentTrack.metadata.get(i);
                        for (HlsTrackMetadataEntry.VariantInfo info : entry.variantInfos) {
                            if (info.audioGroupId != null) {
                                currentGroupId = info.audioGroupId;
                                break search;
                            }
                        }
                    }
                }
            }
        }
        newAudioGroupId = currentGroupId;

        boolean newAudioGroup = !newAudioGroupId.equals(currentAudioGroupId);
        if (newAudioGroup) {
            currentAudioGroupId = newAudioGroupId;
            AudioTrackSelector selector = audioTrackSelector;
            List<Format> audioTrackGroups = selector.player.getTrackGroups(1);
            selector.retryCount = 0;
            // With no group id every audio group is offered; otherwise the formats without
            // metadata and those whose HLS entry names this group are kept, and formats with empty
            // non-null metadata are dropped.
            if (newAudioGroupId.isEmpty() && audioTrackGroups.size() > 0) {
                selector.updateAudioFormats(audioTrackGroups);
            } else {
                List<Format> formats = new ArrayList<>();
                for (Format trackGroup : audioTrackGroups) {
                    if (trackGroup.metadata == null || trackGroup.metadata.length() <= 0) {
                        if (trackGroup.metadata == null) {
                            formats.add(trackGroup);
                        }
                    } else {
                        for (int i = 0; i < trackGroup.metadata.length(); i++) {
                            if (trackGroup.metadata.get(i) instanceof HlsTrackMetadataEntry) {
                                HlsTrackMetadataEntry entry = (HlsTrackMetadataEntry) trackGroup.metadata.get(i);
                                if (entry.groupId != null && entry.groupId.equals(newAudioGroupId)) {
                                    formats.add(trackGroup);
                                }
                            }
                        }
                    }
                }
                selector.updateAudioFormats(formats);
            }
        }
        // The first video group equal to the current format on height, width and bitrate (average,
        // else peak) becomes the new index. A quality event is sent only when that index
        // changes.
        for (int i = 0; i < trackGroups.size(); i++) {
            Format trackGroup = trackGroups.get(i);
            boolean changedTrack = currentTrackIndex != i;
            // Widths, heights and bitrates must all match; a match on the already-current index
            // sends no event.
            if (currentTrack != null && trackGroup.height == currentTrack.height && trackGroup.width == currentTrack.width) {
                int groupBitrate = trackGroup.averageBitrate > 0 ? trackGroup.averageBitrate : trackGroup.peakBitrate;
                int currentBitrate = currentTrack.averageBitrate > 0 ? currentTrack.averageBitrate : currentTrack.peakBitrate;
                if (groupBitrate == currentBitrate && changedTrack) {
                    adapter.trackIndex = i;
                    // A quality event is sent only when the selector finds a matching quality,
                    // marked as an automatic change.
                    VideoQuality newQuality = audioTrackSelector.findMatchingTrack(currentTrack);
                    if (newQuality != null) {
                        AudioTrackSelector selector = audioTrackSelector;
                        String source = PlayRequestEvent.Source.AUTO.name();
                        selector.eventLogger.visualQuality(selector.tag, true, newQuality, source);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Marks a load as starting so play() defers playback until onLoadCompleted.
     */
    @Override
    public final void onLoadStarted() {
        playWhenReady = false;
        starting = true;
    }

    /**
     * Only the most recently queued action is posted, on the handler; the queue is cleared so
     * earlier queued calls are dropped.
     */
    @Override
    public final void onLoadCompleted() {
        starting = false;
        if (!pendingActions.isEmpty()) {
            int index = pendingActions.size() - 1;
            handler.post(pendingActions.get(index));
            pendingActions.clear();
        }
    }

    /**
     * Maps media3 cues into caption cues and sends the same list to both caption sources before
     * updating the cue store with the raw cues.
     */
    @Override
    public final void onCues(List<Cue> cues) {
        List<CaptionCue> output = trackMapper.mapCues(cues);
        this.captionSource.dispatch(CaptionEvent.CAPTION_TEXT, new ItemListEvent(controller, output));
        this.fallbackCaptionSource.dispatch(CaptionEvent.CAPTION_TEXT, new ItemListEvent(controller, output));
        CueStore.update(cues);
    }

    @Override
    public final void onDetach() {
    }

    /**
     * Returns "[]" until a player session has created the selector.
     */
    @Override
    public String getQualityLevels() {
        return audioTrackSelector == null ? "[]" : audioTrackSelector.selectionState.toJson(audioTrackSelector.trackChoices).toString();
    }

    @Override
    public String getAudioTracks() {
        return audioTrackSelector == null ? "[]" : audioTrackSelector.formatState.tracksToJson(audioTrackSelector.audioTracks).toString();
    }

    /**
     * Returns -1 until a player session has created the selector; otherwise the selected index of
     * group 1.
     */
    @Override
    public int getCurrentAudioTrack() {
        return audioTrackSelector == null ? -1 : audioTrackSelector.selectedIndices[1];
    }

    /**
     * Receives load, error and play notices: onLoad when a load is started or a pending load is
     * played, onPlay when the player is ready with play requested, and onError for errors that are
     * not retried.
     */
    public interface PlayerCallback {
        void onLoad();

        void onError(Exception exception);

        void onPlay();
    }
}
