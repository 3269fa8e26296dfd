/*
 * Keeps a Java-side copy of the player's state that is built only from events. The constructor
 * subscribes this one object to many event sources, and each callback overwrites a few fields.
 * Most callbacks set the playback state, and those that end an ad or stop playback also clear
 * adPlaying and adClient together. The timeline fields (position, buffer, duration, duration
 * estimate, last position, time offset) are zeroed as a group on reset, on a new playlist item and
 * on a config reset, and clearMediaState empties the track and quality selections in the same way.
 * The PlayerController getters read these fields directly. When controls visibility changes,
 * config is replaced with a new object rather than changed in place.
 */
package app.webbridge;

import java.util.List;

import app.captions.Track;
import app.event.AdEvent2;
import app.event.AudioTrackEvent;
import app.event.BufferEvent;
import app.event.CaptionEvent;
import app.event.CastEvent;
import app.event.ControlsEvent;
import app.event.FullscreenEvent;
import app.event.LevelsEvent;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.event.SetupEvent;
import app.event.VolumeEvent;
import app.listeners.AdCreativeCompanionListener;
import app.listeners.AudioTrackChangedListener;
import app.listeners.AudioTracksListener;
import app.listeners.ClosedFlagListener;
import app.listeners.CompanionMediaListener;
import app.listeners.DurationListener;
import app.listeners.EventListListener;
import app.listeners.FullscreenListener;
import app.listeners.IdleListener;
import app.listeners.ItemCountListener;
import app.listeners.ItemIndexEventListener;
import app.listeners.LabelEventListener;
import app.listeners.LevelsChangedListener;
import app.listeners.LevelsListener;
import app.listeners.MuteListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.PlaybackSuppressedListener;
import app.listeners.PositionListener;
import app.listeners.SeekedListener;
import app.listeners.ProgressListener;
import app.listeners.RichMediaFileListener;
import app.listeners.SeekListener;
import app.listeners.SkipListener;
import app.listeners.SourcePairListener;
import app.listeners.SourceStateChangeListener;
import app.listeners.SourceTargetListener;
import app.listeners.StyledSourcePairListener;
import app.listeners.TextIndexEventListener;
import app.listeners.TimeListener;
import app.listeners.TimeSpanListener;
import app.listeners.VisualQualityListener;
import app.listeners.VolumeListener;
import audio.AudioTrack;
import ads.model.AdProvider;
import controls.OverlayType;
import eventdispatch.EventSource;
import events.AdCreativeCompanion;
import events.AudioTracksEvent;
import events.CompanionMedia;
import events.ConfigEvent;
import events.CountEvent;
import events.Duration;
import events.DurationHolder;
import events.EventList;
import events.FlagEvent;
import events.FlagState;
import events.IndexEvent;
import events.IndexedEvent;
import events.ItemCount;
import events.ItemIndexEvent;
import events.LabelEvent;
import events.OffsetPoint;
import events.PlayRequestEvent;
import events.PositionEvent;
import events.ProgressEvent;
import events.RichMediaFile;
import events.SkipEvent;
import events.SourcePair;
import events.SourceStateChange;
import events.SourceTarget;
import events.SourceTargetLink;
import events.StyledSourcePair;
import events.TextIndexEvent;
import events.TimeRangeEvent;
import events.TimeSpan;
import events.ClosedFlag;
import events.ToggleEvent;
import events.TrackListEvent;
import video.quality.VideoQuality;
import playlist.PlaylistItem;
import player.PlayerState;
import ui.visibility.PlayerConfig;
import ui.visibility.UiConfig;

public final class PlayerStateTracker implements StyledSourcePairListener,
        CompanionMediaListener,
        RichMediaFileListener,
        SourceTargetListener,
        SourcePairListener,
        LabelEventListener,
        SeekListener,
        SourceStateChangeListener,
        LevelsListener,
        DurationListener,
        MuteListener,
        VisualQualityListener,
        AudioTracksListener,
        ItemCountListener,
        TextIndexEventListener,
        FullscreenListener,
        ClosedFlagListener,
        IdleListener,
        AudioTrackChangedListener,
        LevelsChangedListener,
        AdCreativeCompanionListener,
        TimeListener,
        PlaybackSuppressedListener,
        EventListListener,
        PlaybackResumedListener,
        ItemIndexEventListener,
        SkipListener,
        ProgressListener,
        SeekedListener,
        VolumeListener,
        TimeSpanListener,
        PlayerController {
    public PlayerState state = PlayerState.IDLE;
    public double position;
    public double bufferPosition;
    public double duration;
    /**
     * Starts at -1 until the first progress event arrives. Every reset path sets it to 0 instead.
     */
    public double lastPosition = -1;
    /**
     * Starts at 100 and is forced to 0 when the config starts muted.
     */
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
    /**
     * Whole part of the latest seek offset; the fraction is dropped.
     */
    public int timeOffset;
    /**
     * End value of the last time event. getDuration reports this field rather than duration, which
     * progress events also overwrite.
     */
    public double durationEstimate;
    public List<AudioTrack> audioTracks;
    /**
     * A value of -1 after clearMediaState means no audio track is selected; the caption and level
     * indexes below follow the same rule.
     */
    public int currentAudioTrack;
    public List<Track> captionTracks;
    public int currentCaptionTrack;
    public PlayerConfig config;
    public boolean controlsShown;
    public boolean muted;
    public int currentLevel;
    public boolean castingActive;
    /**
     * Provider of the ad in progress. It is null whenever no ad is active and is always cleared
     * together with adPlaying.
     */
    public AdProvider adClient;
    public boolean adPlaying;
    public boolean autoPlay;
    public boolean seekDisabled;

    /**
     * config must be non-null and carry a UI config. A mute setting of null counts as not muted.
     * Volume is only lowered here, because its default is already 100.
     */
    public PlayerStateTracker(EventSource stateEvents, EventSource adEvents, EventSource audioEvents, EventSource bufferEvents, EventSource captionEvents, EventSource playlistEvents, EventSource qualityEvents, EventSource timeEvents, EventSource volumeEvents, EventSource controlBarEvents, EventSource fullscreenEvents, EventSource setupEvents, EventSource castEvents, PlayerConfig config) {
        this.config = config;
        this.controlsShown = this.config.getUiConfig().playerControlsContainer;
        this.muted = Boolean.TRUE.equals(config.getMute());
        if (this.muted) {
            this.volume = 0;
        }

        stateEvents.addListener(PlaybackEvent.BUFFER, this);
        captionEvents.addListener(CaptionEvent.CAPTIONS_LIST, this);
        captionEvents.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
        fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        stateEvents.addListener(PlaybackEvent.IDLE, this);
        stateEvents.addListener(PlaybackEvent.PAUSE, this);
        stateEvents.addListener(PlaybackEvent.PLAY, this);
        stateEvents.addListener(PlaybackEvent.COMPLETE, this);
        stateEvents.addListener(PlaybackEvent.ERROR, this);
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        timeEvents.addListener(SeekEvent.TIME, this);
        timeEvents.addListener(SeekEvent.SEEKED, this);
        qualityEvents.addListener(LevelsEvent.LEVELS, this);
        qualityEvents.addListener(LevelsEvent.VISUAL_QUALITY, this);
        audioEvents.addListener(AudioTrackEvent.AUDIO_TRACKS, this);
        audioEvents.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        volumeEvents.addListener(VolumeEvent.MUTE, this);
        volumeEvents.addListener(VolumeEvent.VOLUME, this);
        stateEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        controlBarEvents.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, this);
        bufferEvents.addListener(BufferEvent.BUFFER_CHANGE, this);
        qualityEvents.addListener(LevelsEvent.LEVELS_CHANGED, this);
        adEvents.addListener(AdEvent2.AD_PLAY, this);
        adEvents.addListener(AdEvent2.AD_PAUSE, this);
        adEvents.addListener(AdEvent2.AD_COMPLETE, this);
        adEvents.addListener(AdEvent2.AD_TIME, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        adEvents.addListener(AdEvent2.AD_IMPRESSION, this);
        castEvents.addListener(CastEvent.CAST, this);
    }

    @Override
    public final void onPlaybackSuppressed(SourceTargetLink event) {
        // Returns to content playback: state becomes PLAYING and both ad fields are cleared.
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
    public final void onStyledSourcePair(StyledSourcePair event) {
        // Marks an ad as playing. adClient is set separately, by onRichMediaFile.
        this.state = PlayerState.PLAYING;
        this.adPlaying = true;
    }

    @Override
    public final void onSeek(OffsetPoint event) {
        // The cast truncates the offset, so 12.9 is stored as 12.
        this.timeOffset = (int) event.getOffset();
    }

    @Override
    public final void onAdCreativeCompanion(AdCreativeCompanion event) {
        // Copies the end of the last time event into duration, replacing any duration a progress
        // event wrote in the meantime.
        this.duration = this.durationEstimate;
        this.adPlaying = false;
        this.adClient = null;
    }

    @Override
    public final void onRichMediaFile(RichMediaFile event) {
        this.adClient = event.getCompanion();
    }

    @Override
    public final void onSeeked(DurationHolder event) {
        // The seek result arrives in the event's duration field and becomes the new position.
        this.position = event.getDuration();
    }

    @Override
    public final void onPlaybackResumed(IndexedEvent event) {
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
    public final void onLevels(TrackListEvent event) {
        this.levels = event.getTracks();
        this.currentLevel = event.getIndex();
    }

    @Override
    public final void onTime(TimeRangeEvent event) {
        // Both duration fields take the event's end, so an event from 30 to 600 sets position 30,
        // duration 600 and durationEstimate 600.
        this.position = event.getStart();
        this.duration = event.getEnd();
        this.durationEstimate = event.getEnd();
    }

    @Override
    public final void onEventList(EventList event) {
        this.playlist = event.getEvents();
    }

    @Override
    public final void onClosedFlag(ClosedFlag event) {
        this.loop = event.isEnabled();
    }

    public final void onMediaReadyChanged(FlagEvent event) {
        this.mediaReady = event.isEnabled();
    }

    @Override
    public final void onDuration(Duration event) {
        // The event's duration value is stored as the playback rate.
        this.playbackRate = event.getDuration();
    }

    @Override
    public final void onItemIndexEvent(ItemIndexEvent event) {
        this.currentCaptionTrack = event.getIndex();
    }

    @Override
    public final void setMediaItem(PlayerConfig config) {
        // Only the config is replaced. controlsShown and muted keep their old values until
        // resetToConfig reads them again.
        this.config = config;
    }

    public final void onPreloadedChanged(FlagEvent event) {
        this.preloaded = event.isEnabled();
    }

    @Override
    public final double getPosition() {
        return this.position;
    }

    public final void setControlsShown(boolean shown) {
        UiConfig uiConfig;
        if (shown) {
            // Each builder copies the current UI config and changes only the controls container,
            // so all other overlay settings carry over.
            uiConfig = (new UiConfig.UiConfigBuilder(this.config.uiConfig)).show(OverlayType.PLAYER_CONTROLS_CONTAINER).build();
        } else {
            uiConfig = (new UiConfig.UiConfigBuilder(this.config.uiConfig)).hide(OverlayType.PLAYER_CONTROLS_CONTAINER).build();
        }

        // A new PlayerConfig is built instead of editing the old one. controlsShown is updated at
        // the same time so the field and the config agree, which is what resetToConfig later reads
        // back.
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
        // Returns the estimate taken from time events, so progress events cannot change what
        // callers see here.
        return this.durationEstimate;
    }

    @Override
    public final void onFullscreen(ToggleEvent event) {
        this.fullscreen = event.isVisible();
    }

    @Override
    public final boolean isAutoPlay() {
        return this.autoPlay;
    }

    @Override
    public final boolean isBuffering() {
        return this.state == PlayerState.BUFFERING;
    }

    @Override
    public final void onLabelEvent(LabelEvent event) {
        // An error ends any ad along with the playback state.
        this.state = PlayerState.ERROR;
        this.adPlaying = false;
        this.adClient = null;
    }

    @Override
    public final PlayerConfig getMediaItem() {
        return this.config;
    }

    @Override
    public final void onSourceTarget(SourceTarget event) {
        this.state = PlayerState.PAUSED;
    }

    @Override
    public final void onTextIndexEvent(TextIndexEvent event) {
        // Sets ERROR but, unlike onLabelEvent, leaves the ad fields unchanged.
        this.state = PlayerState.ERROR;
    }

    @Override
    public final void onVisualQuality(PlayRequestEvent mediaSource) {
        this.mediaSource = mediaSource;
    }

    @Override
    public final void onProgress(ProgressEvent event) {
        // The progress position is written to both bufferPosition and lastPosition.
        this.bufferPosition = event.getPosition();
        this.duration = event.getDuration();
        this.lastPosition = event.getPosition();
    }

    /** The buffered position in seconds: the percentage of the duration that the buffer event carries. */
    @Override
    public final void onTimeSpan(TimeSpan event) {
        // For example, an end time of 120 with an index of 25 gives 120 * 25 / 100 = 30.
        this.bufferPosition = event.getEndTime() * event.getIndex() / 100;
    }

    @Override
    public final void onItemCount(ItemCount event) {
        this.captionTracks = event.getItems();
        // The selected caption index is taken from the event's count value.
        this.currentCaptionTrack = event.getCount();
    }

    // Restores the initial state derived from the current config.
    public final void resetToConfig() {
        this.state = PlayerState.IDLE;
        // The playlist is read again from the config and its first item is selected when there is
        // one. A null or empty list leaves currentItem null and the index at 0.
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

        // Controls visibility and mute are derived again as in the constructor, but here volume is
        // set in both cases: 0 when muted, otherwise back to 100.
        this.controlsShown = this.config.getUiConfig().playerControlsContainer;
        this.muted = Boolean.TRUE.equals(this.config.getMute());
        if (this.muted) {
            this.volume = 0;
        } else {
            this.volume = 100;
        }

        // mediaReady and playbackRate return to their defaults. preloaded, fullscreen, loop and
        // castingActive are left unchanged.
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
    public final void onSkip(SkipEvent event) {
        // Skipping marks the item COMPLETE and ends any ad.
        this.state = PlayerState.COMPLETE;
        this.adPlaying = false;
        this.adClient = null;
    }

    public final void clearMediaState() {
        // The lists become null rather than empty, and each selection index becomes -1.
        this.levels = null;
        this.captionTracks = null;
        this.mediaSource = null;
        this.audioTracks = null;
        this.currentLevel = -1;
        this.currentCaptionTrack = -1;
        this.currentAudioTrack = -1;
    }

    @Override
    public final void onSourceStateChange(SourceStateChange event) {
        this.state = PlayerState.BUFFERING;
    }

    @Override
    public final void onCompanionMedia(CompanionMedia event) {
        // IMA_DAI returns the state to PLAYING; any other provider, including null, sets COMPLETE.
        // In both cases the ad fields are cleared and buffer and last position are zeroed, while
        // position and duration are kept.
        if (event.companion == AdProvider.IMA_DAI) {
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
    public final void onLevelsChanged(CountEvent event) {
        // The quality level index arrives as the event's count.
        this.currentLevel = event.getCount();
    }

    @Override
    public final void onMute(FlagState event) {
        // Only the flag changes here; volume is left as it is.
        this.muted = event.isEnabled();
    }

    @Override
    public final void onAudioTrackChanged(IndexEvent event) {
        this.currentAudioTrack = event.getIndex();
    }

    @Override
    public final void onVolumeChanged(IndexEvent event) {
        // The new volume is read from the event's index value.
        this.volume = event.getIndex();
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent event) {
        this.audioTracks = event.getAudioTracks();
        this.currentAudioTrack = event.getCurrentTrack();
    }

    @Override
    public final void onSourcePair(SourcePair event) {
        this.state = PlayerState.PAUSED;
    }

    @Override
    public final PlayerState getState() {
        return this.state;
    }

    @Override
    public final boolean isFullscreen() {
        return this.fullscreen;
    }
}
