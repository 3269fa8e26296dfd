package app.webbridge;

import java.util.List;

import events.AdBreakEndEvent;
import events.AdClientEvent;
import events.AdPlayingEvent;
import events.AudioTrackIndexEvent;
import events.AutoStartEvent;
import events.BufferingEvent;
import events.CaptionsEvent;
import events.CompleteEvent;
import events.ConfigEvent;
import events.CountEvent;
import events.FlagEvent;
import events.IndexEvent;
import events.ItemIndexEvent;
import events.LabelEvent;
import events.MediaCompletedEvent;
import events.MediaReadyEvent;
import events.PausedByAdEvent;
import events.PausedEvent;
import events.PlayRequestEvent;
import events.PlaybackRateEvent;
import events.PlayingEvent;
import events.PlaylistEvent;
import events.PlaylistItemEvent;
import events.PositionEvent;
import events.PreloadedEvent;
import events.ProgressEvent;
import events.QualityLevelsEvent;
import events.SeekOffsetEvent;
import events.TextIndexEvent;
import events.TimeRangeEvent;
import events.ToggleEvent;
import events.TrackListEvent;

import dg.AdBreakEndListener;
import dg.AdClientListener;
import dg.AdEventListener;
import dg.AdPlayingListener;
import dg.AudioTrackIndexListener;
import dg.AudioTracksListener;
import dg.AutoStartListener;
import dg.BufferUpdateListener;
import dg.BufferingListener;
import dg.CaptionTracksListener;
import dg.CompleteListener;
import dg.FullscreenListener;
import dg.IdleListener;
import dg.LevelChangedListener;
import dg.LoopListener;
import dg.MediaCompletedListener;
import dg.MediaReadyListener;
import dg.MediaSourceListener;
import dg.PausedByAdListener;
import dg.PausedListener;
import dg.PlaybackFailedListener;
import dg.PlaybackRateListener;
import dg.PlayingListener;
import dg.PlaylistItemListener;
import dg.PlaylistListener;
import dg.PositionListener;
import dg.PreloadedListener;
import dg.QualityListener;
import dg.ErrorListener;
import dg.SeekOffsetListener;
import dg.TimeUpdateListener;
import dg.ValueListener;

import video.quality.VideoQuality;
import ig.AdProvider;
import kg.CaptionTrack;
import lg.Track;

import nh.AdEventSource;
import nh.AudioEventSource;
import nh.BufferEventSource;
import nh.CaptionEventSource;
import nh.CastEventSource;
import nh.ControlBarEventSource;
import nh.FullscreenEventSource;
import nh.PlaylistEventSource;
import nh.QualityEventSource;
import nh.SetupEventSource;
import nh.StateEventSource;
import nh.TimeEventSource;
import nh.VolumeEventSource;

import oh.AdEventType;
import oh.AudioEventType;
import oh.BufferEventType;
import oh.CaptionsEventType;
import oh.CastEventType;
import oh.ControlBarEventType;
import oh.FullscreenEventType;
import oh.PlayerEventType;
import oh.PlaylistEventType;
import oh.QualityEventType;
import oh.SetupEventType;
import oh.TimeEventType;
import oh.VolumeEventType;

import playlist.PlaylistItem;
import vf.OverlayType;
import vf.PlayerState;
import ui.visibility.PlayerConfig;
import xf.UiConfig;

public final class PlayerStateTracker implements AdEventListener,
        MediaCompletedListener,
        AdClientListener,
        PausedListener,
        AdPlayingListener,
        PlaybackFailedListener,
        ValueListener,
        SeekOffsetListener,
        BufferingListener,
        QualityListener,
        PlaybackRateListener,
        PreloadedListener,
        MediaReadyListener,
        AudioTracksListener,
        CaptionTracksListener,
        ErrorListener,
        FullscreenListener,
        LoopListener,
        IdleListener,
        AudioTrackIndexListener,
        LevelChangedListener,
        AdBreakEndListener,
        AutoStartListener,
        PausedByAdListener,
        TimeUpdateListener,
        PlayingListener,
        PlaylistListener,
        PlaylistItemListener,
        MediaSourceListener,
        CompleteListener,
        BufferUpdateListener,
        PositionListener,
        PlayerController {
    public PlayerState state = PlayerState.IDLE;
    public double position;
    public double bufferPosition;
    public double duration;
    public double lastPosition = -1;
    public int volume = 100;
    public double playbackRate = 1;
    public boolean loop;
    public PlayRequestEvent mediaSource;
    public int playlistIndex;
    public List<PlaylistItem> playlist;
    public PlaylistItem currentItem;
    public boolean fullscreen;
    public boolean mediaReady;
    public boolean preloaded;
    public List<VideoQuality> levels;
    public int timeOffset;
    public double durationEstimate;
    public List<Track> audioTracks;
    public int currentAudioTrack;
    public List<CaptionTrack> captionTracks;
    public int currentCaptionTrack;
    public PlayerConfig config;
    public boolean controlsShown;
    public boolean adsEnabled;
    public int currentLevel;
    public boolean castingActive;
    public AdProvider adClient;
    public boolean adPlaying;

    public PlayerStateTracker(StateEventSource stateEvents, AdEventSource adEvents, AudioEventSource audioEvents, BufferEventSource bufferEvents, CaptionEventSource captionEvents, PlaylistEventSource playlistEvents, QualityEventSource qualityEvents, TimeEventSource timeEvents, VolumeEventSource volumeEvents, ControlBarEventSource controlBarEvents, FullscreenEventSource fullscreenEvents, SetupEventSource setupEvents, CastEventSource castEvents, PlayerConfig config) {
        this.config = config;
        this.controlsShown = this.config.getUiConfig().isControlsShown();
        this.adsEnabled = config.isAdsEnabled();
        if (this.adsEnabled) {
            this.volume = 0;
        }

        stateEvents.addListener(PlayerEventType.BUFFER, this);
        captionEvents.addListener(CaptionsEventType.CAPTIONS_LIST, this);
        captionEvents.addListener(CaptionsEventType.CAPTIONS_CHANGED, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        stateEvents.addListener(PlayerEventType.IDLE, this);
        stateEvents.addListener(PlayerEventType.PAUSE, this);
        stateEvents.addListener(PlayerEventType.PLAY, this);
        stateEvents.addListener(PlayerEventType.COMPLETE, this);
        stateEvents.addListener(PlayerEventType.ERROR, this);
        setupEvents.addListener(SetupEventType.SETUP_ERROR, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        timeEvents.addListener(TimeEventType.TIME, this);
        timeEvents.addListener(TimeEventType.SEEKED, this);
        qualityEvents.addListener(QualityEventType.LEVELS, this);
        qualityEvents.addListener(QualityEventType.VISUAL_QUALITY, this);
        audioEvents.addListener(AudioEventType.AUDIO_TRACKS, this);
        audioEvents.addListener(AudioEventType.AUDIO_TRACK_CHANGED, this);
        volumeEvents.addListener(VolumeEventType.MUTE, this);
        volumeEvents.addListener(VolumeEventType.VOLUME, this);
        stateEvents.addListener(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
        controlBarEvents.addListener(ControlBarEventType.CONTROLBAR_VISIBILITY, this);
        bufferEvents.addListener(BufferEventType.BUFFER_CHANGE, this);
        qualityEvents.addListener(QualityEventType.LEVELS_CHANGED, this);
        adEvents.addListener(AdEventType.AD_PLAY, this);
        adEvents.addListener(AdEventType.AD_PAUSE, this);
        adEvents.addListener(AdEventType.AD_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_TIME, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        adEvents.addListener(AdEventType.AD_IMPRESSION, this);
        castEvents.addListener(CastEventType.CAST, this);
    }

    @Override
    public final void onPlaying(PlayingEvent event) {
        this.state = PlayerState.PLAYING;
        this.adPlaying = false;
        this.adClient = null;
    }

    @Override
    public final void onIdle(ConfigEvent event) {
        this.state = PlayerState.IDLE;
        this.adPlaying = false;
        this.adClient = null;
    }

    @Override
    public final void onAdPlaying(AdPlayingEvent event) {
        this.state = PlayerState.PLAYING;
        this.adPlaying = true;
    }

    @Override
    public final void onSeekOffsetChanged(SeekOffsetEvent event) {
        this.timeOffset = event.getOffset();
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        this.duration = this.durationEstimate;
        this.adPlaying = false;
        this.adClient = null;
    }

    @Override
    public final void onAdClientChanged(AdClientEvent event) {
        this.adClient = event.getClient();
    }

    @Override
    public final void onPositionChanged(PositionEvent event) {
        this.position = event.getPosition();
    }

    @Override
    public final void onPlaylistItemChanged(PlaylistItemEvent event) {
        this.playlistIndex = event.getIndex();
        this.currentItem = event.getItem();
        this.adPlaying = false;
        this.adClient = null;
        this.clearMediaState();
        this.position = 0.0D;
        this.bufferPosition = 0.0D;
        this.duration = 0.0D;
        this.lastPosition = 0.0D;
        this.durationEstimate = 0.0D;
        this.timeOffset = 0;
    }

    @Override
    public final void onQualityLevelsChanged(QualityLevelsEvent event) {
        this.levels = event.getLevels();
        this.currentLevel = event.getCurrentIndex();
    }

    @Override
    public final void onTimeUpdated(TimeRangeEvent event) {
        this.position = event.getStart();
        this.duration = event.getEnd();
        this.durationEstimate = event.getEnd();
    }

    @Override
    public final void onPlaylistChanged(PlaylistEvent event) {
        this.playlist = event.getPlaylist();
    }

    @Override
    public final void onLoopChanged(ToggleEvent event) {
        this.loop = event.isVisible();
    }

    @Override
    public final void onMediaReadyChanged(MediaReadyEvent event) {
        this.mediaReady = event.isReady();
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateEvent event) {
        this.playbackRate = event.getRate();
    }

    @Override
    public final void onCaptionTrackIndexChanged(ItemIndexEvent event) {
        this.currentCaptionTrack = event.getIndex();
    }

    @Override
    public final void setConfig(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public final void onPreloadedChanged(PreloadedEvent event) {
        this.preloaded = event.isPreloaded();
    }

    @Override
    public final double getPosition() {
        return this.position;
    }

    public final void setControlsShown(boolean shown) {
        UiConfig uiConfig;
        if (shown) {
            uiConfig = (new UiConfig.UiConfigBuilder(this.config.uiConfig)).showOverlay(OverlayType.PLAYER_CONTROLS_CONTAINER).build();
        } else {
            uiConfig = (new UiConfig.UiConfigBuilder(this.config.uiConfig)).hideOverlay(OverlayType.PLAYER_CONTROLS_CONTAINER).build();
        }

        PlayerConfig updatedConfig = (new PlayerConfig.PlayerConfigBuilder(this.config)).setUiConfig(uiConfig).build();
        this.config = updatedConfig;
        this.controlsShown = shown;
    }

    @Override
    public final void reset() {
        this.state = PlayerState.IDLE;
        this.adPlaying = false;
        this.adClient = null;
        this.position = 0.0D;
        this.bufferPosition = 0.0D;
        this.duration = 0.0D;
        this.lastPosition = 0.0D;
        this.durationEstimate = 0.0D;
        this.timeOffset = 0;
        this.mediaSource = null;
        this.mediaReady = false;
    }

    @Override
    public final double getDuration() {
        return this.durationEstimate;
    }

    @Override
    public final void onFullscreenChanged(FlagEvent event) {
        this.fullscreen = event.isEnabled();
    }

    @Override
    public final boolean isAutoPlay() {
        return this.fullscreen;
    }

    @Override
    public final boolean isBuffering() {
        return this.castingActive;
    }

    @Override
    public final void onError(LabelEvent event) {
        this.state = PlayerState.ERROR;
        this.adPlaying = false;
        this.adClient = null;
    }

    @Override
    public final PlayerConfig getMediaItem() {
        return this.config;
    }

    @Override
    public final void onPaused(PausedEvent event) {
        this.state = PlayerState.PAUSED;
    }

    @Override
    public final void onPlaybackFailed(TextIndexEvent event) {
        this.state = PlayerState.ERROR;
    }

    @Override
    public final void setMediaSource(PlayRequestEvent mediaSource) {
        this.mediaSource = mediaSource;
    }

    @Override
    public final void onBufferUpdated(ProgressEvent event) {
        this.bufferPosition = event.getDuration();
        this.duration = event.getPosition();
        this.lastPosition = event.getPosition();
    }

    @Override
    public final void onCaptionTracksChanged(CaptionsEvent event) {
        this.captionTracks = event.getCaptions();
        this.currentCaptionTrack = event.getCount();
    }

    // Restores the initial state derived from the current config.
    public final void resetToConfig() {
        this.state = PlayerState.IDLE;
        List<PlaylistItem> items = this.config.getPlaylist();
        this.playlist = items;
        this.currentItem = null;
        this.playlistIndex = 0;
        if (items != null) {
            int size = items.size();
            int index = this.playlistIndex;
            if (size > index) {
                this.currentItem = this.playlist.get(index);
            }
        }

        this.controlsShown = this.config.getUiConfig().isControlsShown();
        this.adsEnabled = this.config.isAdsEnabled();
        if (this.adsEnabled) {
            this.volume = 0;
        } else {
            this.volume = 100;
        }

        this.mediaReady = false;
        this.playbackRate = 1.0D;
        this.clearMediaState();
        this.position = 0.0D;
        this.bufferPosition = 0.0D;
        this.duration = 0.0D;
        this.lastPosition = 0.0D;
        this.durationEstimate = 0.0D;
        this.timeOffset = 0;
    }

    @Override
    public final void onComplete(CompleteEvent event) {
        this.state = PlayerState.COMPLETE;
        this.adPlaying = false;
        this.adClient = null;
    }

    public final void clearMediaState() {
        this.levels = null;
        this.captionTracks = null;
        this.mediaSource = null;
        this.audioTracks = null;
        this.currentLevel = -1;
        this.currentCaptionTrack = -1;
        this.currentAudioTrack = -1;
    }

    @Override
    public final void onBuffering(BufferingEvent event) {
        this.state = PlayerState.BUFFERING;
    }

    @Override
    public final void onMediaCompleted(MediaCompletedEvent event) {
        if (event.getProvider() == AdProvider.IMA_DAI) {
            this.state = PlayerState.PLAYING;
        } else {
            this.state = PlayerState.COMPLETE;
        }

        this.adPlaying = false;
        this.adClient = null;
        this.lastPosition = 0.0D;
        this.bufferPosition = 0.0D;
    }

    @Override
    public final void onLevelChanged(CountEvent event) {
        this.currentLevel = event.getCount();
    }

    @Override
    public final void onAutoStartChanged(AutoStartEvent event) {
        this.adsEnabled = event.isEnabled();
    }

    @Override
    public final void onAudioTrackIndexChanged(AudioTrackIndexEvent event) {
        this.currentAudioTrack = event.getIndex();
    }

    @Override
    public final void onVolumeChanged(IndexEvent event) {
        this.volume = event.getIndex();
    }

    @Override
    public final void onAudioTracksChanged(TrackListEvent event) {
        this.audioTracks = event.getTracks();
        this.currentAudioTrack = event.getIndex();
    }

    @Override
    public final void onPausedByAd(PausedByAdEvent event) {
        this.state = PlayerState.PAUSED;
    }

    @Override
    public final PlayerState getState() {
        return this.state;
    }

    @Override
    public final boolean isFullscreen() {
        return this.adsEnabled;
    }
}
