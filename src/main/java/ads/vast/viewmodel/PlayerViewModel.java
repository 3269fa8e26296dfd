/*
 * Connects the player's event dispatchers to observable UI state and forwards user actions to the
 * player. attach resets every MutableValue, subscribes this one object to each dispatcher, and
 * registers an observer on the controls-visibility LiveData. Incoming events then update those
 * values, which the getters expose as LiveData. Actions go to the playback controller, the
 * settings-menu callbacks, the chapters callbacks or the web bridge's script runner. The shared
 * fields pendingPlay, currentPlaylistIndex, playlistSize and currentItemIndex tie the callbacks
 * together. The required order is constructor, attach, detach, release: detach still dereferences
 * the dispatchers that release sets to null.
 */
package ads.vast.viewmodel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import analytics.AnalyticsEvent;
import analytics.AnalyticsListener;
import analytics.AnalyticsPayload;

import bridge.ControlsBridge;

import com.jwplayer.a.g_2;

import ui.visibility.PlayerConfig;

import app.player3.PlayerController;
import app.player3.SubtitlesTrackController;

import app.player.controls.ControlsManager.ChaptersCallbacks;
import app.player.controls.ControlsManager.PlaylistToggle;
import app.player.controls.ControlsManager.SettingsMenuCallbacks;
import app.player.controls.ControlsHost;
import controls.ControlsHub;

import uistate.SettingsState;
import player.PlayerState;
import player.VideoPlayer;

import cues.Cue;

import eventdispatch.AudioEventDispatcher;
import eventdispatch.BufferEventDispatcher;
import eventdispatch.CaptionProvider;
import eventdispatch.CaptionSource;
import eventdispatch.EventBus;
import eventdispatch.EventFilter;
import eventdispatch.EventSource;
import eventdispatch.FullscreenEventDispatcher;
import eventdispatch.PlayerEventDispatcher;
import eventdispatch.SeekEventDispatcher;
import eventdispatch.SetupEventDispatcher;

import events.AdCreativeCompanion;
import events.CompanionAsset;
import events.ItemIndexEvent;
import events.Duration;
import events.DurationHolder;
import events.ErrorEvent;
import events.EventList;
import events.FlagState;
import events.IndexedEvent;
import events.ItemCount;
import events.LabelEvent;
import events.Length;
import events.OffsetPoint;
import events.PositionEvent;
import events.SourceStateChange;
import events.SourceTarget;
import events.SourceTargetLink;
import events.TextIndexEvent;
import events.TimeRangeEvent;
import events.TimeSpan;
import events.ToggleEvent;

import app.event.AdEvent2;
import app.event.BufferEvent;
import app.event.CaptionEvent;
import app.event.FullscreenEvent;
import app.event.PlaybackEvent;
import app.event.PlaylistEvent;
import app.event.SeekEvent;
import app.event.SetupEvent;
import app.event.VolumeEvent;

import java.util.ArrayList;
import java.util.List;

import app.listeners.AdCreativeCompanionListener;
import app.listeners.ErrorListener;
import app.listeners.ItemIndexEventListener;
import app.listeners.SourceStateChangeListener;
import app.listeners.DurationListener;
import app.listeners.CompanionAssetListener;
import app.listeners.FullscreenListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.ItemCountListener;
import app.listeners.LabelEventListener;
import app.listeners.LengthListener;
import app.listeners.MuteListener;
import app.listeners.EventListListener;
import app.listeners.TimeSpanListener;
import app.listeners.SeekListener;
import app.listeners.SeekedListener;
import app.listeners.PlaybackSuppressedListener;
import app.listeners.SourceTargetListener;
import app.listeners.TextIndexEventListener;
import app.listeners.TimeListener;

import observable.MutableValue;

import app.player2.MediaPlayerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import playback.exo.PositionListener;
import playlist.PlaylistItem;
import app.related.RelatedController;
import repository.ConfigRepository;
import range.SeekRange;
import sourcelist.SourceEntry;
import sourcelist.SourceList;
import thumbnails.ThumbnailPlugin;
import timeline.TimeRange;
import app.captions.Track;
import app.captions.TrackType;
import app.player.controls.ControlsState;
import uistate.StreamType;
import viewstate.ViewStateListener;
import app.webbridge.PlayerStateTracker;
import app.webbridge.WebPlayerBridge;

/**
 * Implements many listener interfaces so that one instance can be passed to every dispatcher in
 * attach and removed again in detach. setControlsVisible, suppressed, eventHub, startPlayback and
 * stopPlayback are inherited from BasePlaybackMenu.
 */
public final class PlayerViewModel
        extends BasePlaybackMenu
        implements AnalyticsListener,
        VideoPlayer.PlayerAware,
        AdCreativeCompanionListener,
        CompanionAssetListener,
        ItemIndexEventListener,
        ItemCountListener,
        ErrorListener,
        TextIndexEventListener,
        LabelEventListener,
        LengthListener,
        FullscreenListener,
        MuteListener,
        PlaybackSuppressedListener,
        TimeSpanListener,
        SourceTargetListener,
        SourceStateChangeListener,
        SeekListener,
        app.listeners.PositionListener,
        EventListListener,
        DurationListener,
        PlaybackResumedListener,
        SeekedListener,
        TimeListener,
        ViewStateListener,
        RelatedController.FeedObserver {

    /**
     * Receives the seek, play and pause calls from seekTo, seekWhenPaused, skipAd and
     * destroyPlayer.
     */
    public final PlayerController playbackController;
    /**
     * Only setControlbarVisible uses this bridge, to run a trigger script through its
     * scriptRunner.
     */
    public final ControlsBridge webBridge;

    /**
     * Holds the raw duration passed to updateTimeState: -1 marks a live stream, values below -1
     * mark a DVR window, and anything else is treated as VOD.
     */
    public MutableValue<Double> durationLive;
    public MutableValue<Boolean> liveLive;
    /**
     * Filled from the config's mute setting in attach and from the flag in each onMute event.
     */
    public MutableValue<Boolean> bufferLive;
    public MutableValue<Boolean> autoplayLive;
    public MutableValue<Bitmap> thumbnailLive;
    public MutableValue<StreamType> streamTypeLive;
    /**
     * Holds the absolute integer computed in onTimeSpan.
     */
    public MutableValue<Integer> volumeLive;
    /**
     * Set true by onItemLoaded and onPlaylistLoaded, set to the size test by onEventList and
     * attach, and also returned by getMuted.
     */
    public MutableValue<Boolean> multiplePlaylistLive;
    public MutableValue<Boolean> seekableLive;

    /**
     * Set to 101 at the start of each item and to 103 when the item has a THUMBNAILS track.
     */
    public MutableValue<Integer> thumbnailIndexLive;
    public MutableValue<Boolean> autoplayBlockedLive;
    /**
     * Holds the track list from onItemCount; it is null after attach and after each item change.
     */
    public MutableValue<List<Track>> cuesLive;
    /**
     * Holds the item's title, while titleLive holds its mediaId; both are set in
     * onPlaybackResumed.
     */
    public MutableValue<String> descriptionLive;
    public MutableValue<Boolean> controlsVisibleLive;
    /**
     * Mirrors playbackState's controls-visible LiveData through playingObserver.
     */
    public MutableValue<Boolean> playingLive;
    /**
     * Set from onMediaItemLoaded; updateTimeState and seekWhenPaused read its live threshold.
     */
    public MutableValue<SeekRange> mediaItemLive;
    public MutableValue<Boolean> fullscreenAllowedLive;
    /**
     * True only while currentItemIndex is above 0.
     */
    public MutableValue<Boolean> hasAdPositionsLive;
    public MutableValue<Boolean> captionsAvailableLive;
    /**
     * Set from playerModel.playbackRate on each item and from the value carried by onDuration.
     */
    public MutableValue<Double> playbackRateLive;
    public MutableValue<List<Cue>> playlistItemsLive;
    /**
     * Derived only in updateNextEnabled, from controlsVisibleLive and the playlist position.
     */
    public MutableValue<Boolean> nextEnabledLive;
    public MutableValue<Boolean> mutedLive;
    public MutableValue<String> titleLive;
    public MutableValue<Boolean> castAvailableLive;
    /**
     * Holds the position after updateTimeState has turned a negative DVR offset into an absolute
     * value.
     */
    public MutableValue<Double> positionLive;
    /**
     * True only for a DVR duration (below -1) in updateTimeState.
     */
    public MutableValue<Boolean> endedLive;

    public PlayerEventDispatcher playerEvents;
    public PlayerStateTracker playerModel;
    public CaptionSource captionsEvents;
    public FullscreenEventDispatcher fullscreenEvents;
    public PlaylistToggle playlistController;
    public ChaptersCallbacks chapters;
    public SeekEventDispatcher seekEvents;
    public AudioEventDispatcher muteEvents;
    public BufferEventDispatcher bufferEvents;
    /**
     * Used by attach to post the observer registration to the main thread when attach runs on
     * another thread.
     */
    public Handler mainHandler;
    public PlaybackStatePresenter playbackState;
    /** What attach registers on the settings menu's visibility; detach removes it. */
    public Observer<Boolean> playingObserver;
    public PositionListener mediaController;
    public RelatedController relatedController;

    public AdInteractionPresenter adInteraction;
    // Set when the public player stops.
    public boolean stopped;
    public CaptionProvider eventSubscriber;
    /**
     * Set by onLabelEvent and cleared on each playlist item in onPlaybackResumed.
     */
    public boolean adBreakActive = false;
    public EventFilter adEvents;
    public SetupEventDispatcher setupEvents;
    /**
     * Set by onCompanionAsset and onLength. While it is set, onSourceStateChange hides the
     * controls, and onPlaybackSuppressed clears it.
     */
    public boolean pendingPlay = false;
    public EventSource playlistEvents;
    public SubtitlesTrackController subtitlesTracks;
    public SettingsMenuCallbacks playbackControl;
    /**
     * The index of the current playlist item from onPlaybackResumed; it drives the
     * position/duration reset and the next-item check.
     */
    public int currentPlaylistIndex = 0;
    /**
     * The event count from the last onEventList; updateNextEnabled compares the current index
     * against it.
     */
    public int playlistSize = 0;
    /**
     * The index of the current caption track. onItemIndexEvent and onItemCount set it, and
     * toggleCaptionMode treats 0 as captions off.
     */
    public int currentItemIndex = 0;
    public boolean captionsVisible = false;
    public boolean isAdsEnabled;
    public boolean isThumbnailsEnabled;
    public WebPlayerBridge playerInstance;
    public ThumbnailPlugin thumbnailPlugin;
    /**
     * Stored by setPlayer; nothing else in this class reads it.
     */
    public VideoPlayer session;
    public final ConfigRepository configRepository;

    /**
     * Used on the path where attach is not on the main thread. Keeping the lambda in
     * playingObserver lets detach remove the same instance.
     */
    private void observePlaybackState(PlaybackStatePresenter playbackState) {
        playbackState.getControlsVisible().observeForever(playingObserver = value -> setPlayingValue(value));
    }

    private void setPlayingValue(Boolean value) {
        playingLive.setValue(value);
    }

    /**
     * Used by attach when it already runs on the main looper; its body matches setPlayingValue.
     */
    private void setPlayingValueOnMain(Boolean value) {
        playingLive.setValue(value);
    }

    /**
     * Returns the chapters list owned by the ChaptersCallbacks.
     */
    public final LiveData<List<TimeRange>> getRelatedItems() {
        return chapters.getChapters();
    }

    /**
     * Passes the flag to the web player's onFullscreenChanged, then calls startPlayback whatever
     * the flag is.
     */
    public final void setPausedState(boolean paused) {
        playerInstance.onFullscreenChanged(paused);
        startPlayback();
    }

    @Override
    public final void onPlaybackSuppressed(SourceTargetLink link) {
        // Tells the hub whether the underlying player is ready. The cast requires the provider's
        // player to be a MediaPlayerImpl, or a ClassCastException is thrown.
        eventHub.notify(((MediaPlayerImpl) playerInstance.playerProvider.getPlayer()).isReady());
        updateNextEnabled();
        // The pending play request is consumed once here. Until the video is ready, onSourceStateChange
        // keeps the controls hidden.
        if (pendingPlay) {
            pendingPlay = false;
            setControlsVisible(!playerModel.adPlaying && !suppressed);
        }
    }

    public final LiveData<Bitmap> getThumbnail() {
        return thumbnailLive;
    }

    public final LiveData<Integer> getThumbnailIndex() {
        return thumbnailIndexLive;
    }

    /**
     * Switches between track 1 and track 0. With currentItemIndex 0, captionsVisible becomes true
     * and track 1 is selected. With currentItemIndex 2, it becomes false and track 0 is selected.
     */
    public final void toggleCaptionMode() {
        int itemIndex = currentItemIndex;
        captionsVisible = itemIndex == 0;
        subtitlesTracks.selectSubtitlesTrack(itemIndex != 0 ? 0 : 1);
    }

    @Override
    public final void onTimeSpan(TimeSpan timeSpan) {
        // An index of -1 means there is no value, so volumeLive is left unchanged.
        if (timeSpan.getIndex() != -1.0D) {
            // For example, endTime 80 and index 25 give 80*25/100 = 20. intValue truncates toward
            // zero, so -0.5 becomes 0, and the absolute value is stored.
            int seekValue = Double.valueOf(timeSpan.getEndTime() * timeSpan.getIndex() / 100.0D).intValue();
            volumeLive.setValue(Math.abs(seekValue));
        }
    }

    @Override
    public final void onAdCreativeCompanion(AdCreativeCompanion companion) {
        // Controls are shown only when no ad is playing and the view is not suppressed.
        setControlsVisible(!playerModel.adPlaying && !suppressed);
    }

    @Override
    public final void detach() {
        // Undoes each registration made in attach. It must run before release, which nulls every
        // dispatcher used here.
        super.detach();
        setupEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        setupEvents.removeListener(SetupEvent.READY, this);
        playerEvents.removeListener(PlaybackEvent.FIRST_FRAME, this);
        playerEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        playerEvents.removeListener(PlaybackEvent.PLAY, this);
        playerEvents.removeListener(PlaybackEvent.BUFFER, this);
        playerEvents.removeListener(PlaybackEvent.PAUSE, this);
        playerEvents.removeListener(PlaybackEvent.ERROR, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        muteEvents.removeListener(VolumeEvent.MUTE, this);
        fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        seekEvents.removeListener(SeekEvent.SEEK, this);
        seekEvents.removeListener(SeekEvent.SEEKED, this);
        seekEvents.removeListener(SeekEvent.TIME, this);
        captionsEvents.removeListener(CaptionEvent.CAPTIONS_LIST, this);
        captionsEvents.removeListener(CaptionEvent.CAPTIONS_CHANGED, this);
        bufferEvents.removeListener(BufferEvent.BUFFER_CHANGE, this);
        adEvents.removeListener(AdEvent2.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent2.AD_BREAK_END, this);
        eventSubscriber.removeListener(AnalyticsEvent.SEEK_RANGE, this);
        // Removes this object from the web player's listener list, which attach added it to.
        playerInstance.listenerHolder.listeners.remove(this);
        relatedController.observers.remove(this);
        // Requires the same observer instance that attach stored in playingObserver.
        playbackState.getControlsVisible().removeObserver(playingObserver);
    }

    @Override
    public final void onPosition(PositionEvent positionEvent) {
        // Ignores the event's contents and only asks the web player to serialize its cues to JSON
        // through the script runner.
        playerInstance.scriptRunner.runScript("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
    }

    @Override
    public final void onSeeked(DurationHolder durationHolder) {
        // The event carries only a position, so the stored duration is reused; with no duration
        // yet, 0 is passed, which updateTimeState treats as VOD.
        Double duration = durationLive.getValue();
        double currentDuration = duration != null ? duration : 0.0D;
        updateTimeState(durationHolder.getDuration(), currentDuration);
        g_2 castSession = playerInstance.castSessionState;
        // Autoplay is turned off only when castSessionState is null or its a() returns false;
        // onSeek turns it on under the same condition.
        if (castSession == null || !castSession.a()) {
            autoplayLive.setValue(false);
        }
        // After a seek finishes, the controls are always shown.
        setControlsVisible(Boolean.TRUE);
    }

    @Override
    public final void onPlaybackResumed(IndexedEvent event) {
        // Clears the previous item's cues; onPlaylistItemsLoaded fills the list again.
        playlistItemsLive.setValue(new ArrayList<>());
        // Position and duration reset only when the index changes, so a repeat report for the same
        // item keeps its times.
        if (currentPlaylistIndex != event.getIndex()) {
            durationLive.setValue(0.0);
            positionLive.setValue(0.0);
        }
        currentPlaylistIndex = event.getIndex();
        // 101 is the default for each item; the loop raises it to 103 if any track has kind
        // THUMBNAILS.
        thumbnailIndexLive.setValue(101);
        List<Track> tracks = event.getItem().getTracks();
        if (tracks != null) {
            for (Track track : tracks) {
                if (track.getKind().equals(TrackType.THUMBNAILS)) {
                    thumbnailIndexLive.setValue(103);
                }
            }
        }
        cuesLive.setValue(null); // reset captions
        captionsAvailableLive.setValue(false);
        playingLive.setValue(false);
        // The ad-break flag does not carry over from one item to the next.
        adBreakActive = false;
        autoplayBlockedLive.setValue(false);
        playbackRateLive.setValue(playerModel.playbackRate);
        updateThumbnails(event.getItem().getTracks());

        // mediaId and title
        String mediaId = event.getItem().getMediaId();
        // A null mediaId or title becomes an empty string, so observers never see null here.
        String mediaIdValue = mediaId == null ? "" : mediaId;
        String title = event.getItem().getTitle();
        String titleValue = title == null ? "" : title;

        // titleLive receives the mediaId and descriptionLive receives the title.
        titleLive.setValue(mediaIdValue);
        descriptionLive.setValue(titleValue);
    }

    @Override
    public final LiveData<SettingsState> getSettingsState() {
        return super.getSettingsState();
    }

    @Override
    public final void onCompanionAsset(CompanionAsset companion) {
        // Only marks a play as pending; onPlaybackSuppressed consumes it.
        pendingPlay = true;
    }

    /**
     * Duration -1 gives LIVE, with live true and ended false. A duration below -1, such as -120,
     * gives DVR with ended true. Any other value gives VOD.
     */
    public final void updateTimeState(double position, double duration) {
        if (duration == -1.0D) {
            liveLive.setValue(true);
            endedLive.setValue(false);
            streamTypeLive.setValue(StreamType.LIVE);
        } else if (duration < -1.0D) {
            endedLive.setValue(true);
            liveLive.setValue(false);
            streamTypeLive.setValue(StreamType.DVR);
        } else {
            streamTypeLive.setValue(StreamType.VOD);
            liveLive.setValue(false);
            endedLive.setValue(false);
        }
        // The raw duration is stored, including negative values.
        durationLive.setValue(duration);
        // 30 is used only when no media item has been loaded; otherwise the item's live threshold
        // applies.
        long timeshiftSafetySeconds = 30;
        SeekRange mediaItem = mediaItemLive.getValue();
        if (mediaItem != null) {
            timeshiftSafetySeconds = mediaItem.getLiveThreshold();
        }

        // Negative positions are relative to the end of a DVR window
        double correctedPosition = position < 0.0D ? position + Math.abs(duration) : position;
        // For example, position -30 in a duration of -120 gives 90, and position 10 in a VOD of
        // 600 stays 10.
        positionLive.setValue(correctedPosition);
        // Live streams are always seekable. Otherwise the position must reach the threshold: with
        // the default 30, position 90 is seekable and position 10 is not.
        seekableLive.setValue(duration == -1.0D || correctedPosition >= timeshiftSafetySeconds);
    }

    @Override
    public final void onTime(TimeRangeEvent event) {
        // The range start is used as the position and the range end as the duration.
        updateTimeState(event.getStart(), event.getEnd());
    }

    @Override
    public final void onEventList(EventList list) {
        // More than one event counts as multiple items; zero or one sets the flag false.
        playlistSize = list.getEvents().size();
        if (list.getEvents().size() > 1) {
            multiplePlaylistLive.setValue(true);
        } else {
            multiplePlaylistLive.setValue(false);
        }
    }

    /**
     * Null tracks are ignored. The index is only ever raised to 103 here, never reset.
     */
    public final void updateThumbnails(List<Track> tracks) {
        if (tracks == null) {
            return;
        }
        for (Track track : tracks) {
            if (track.getKind() == TrackType.THUMBNAILS) {
                thumbnailIndexLive.setValue(103);
            }
        }
    }

    @Override
    public final void onFullscreen(ToggleEvent toggleEvent) {
        // The toggle's visibility drives controlsVisibleLive directly, and next-enabled is
        // recomputed because it depends on that value.
        boolean visible = toggleEvent.isVisible();
        controlsVisibleLive.setValue(visible);
        updateNextEnabled();
    }

    /**
     * Builds {"visible":<flag>} and runs playerInstance.trigger('controlbarVisibility', <json>);
     * on the bridge. A JSONException is only printed, and the script still runs.
     */
    public final void setControlbarVisible(boolean visible) {
        ControlsBridge bridge = webBridge;
        JSONObject json = new JSONObject();
        try {
            json.put("visible", visible);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String method = String.format("trigger('%s', %s);", "controlbarVisibility", json.toString());
        String method2 = String.format("playerInstance.%s", method);
        bridge.scriptRunner.runScript(method2, true, true);
    }

    /**
     * Delegates to the inherited stopPlayback.
     */
    public final void resetPlayer() {
        stopPlayback();
    }

    @Override
    public final void onError(ErrorEvent errorEvent) {
        // Errors update control visibility under the ad and suppressed rules, then recompute
        // next-enabled.
        setControlsVisible(!playerModel.adPlaying && !suppressed);
        updateNextEnabled();
    }

    @Override
    public final void onSeek(OffsetPoint offsetPoint) {
        g_2 castSession = playerInstance.castSessionState;
        if (castSession == null || !castSession.a()) {
            autoplayLive.setValue(true);
        }
    }

    public final LiveData<Boolean> getControlBarVisible() {
        return chapters.getChapterVisible();
    }

    /**
     * Acts only when ended is true, which is the DVR case. It then seeks to the media item's live
     * threshold, so mediaItemLive must hold a value or this throws.
     */
    public final void seekWhenPaused() {
        Boolean hasEnded = endedLive.getValue();
        if (hasEnded != null && hasEnded) {
            playbackController.seek(mediaItemLive.getValue().getLiveThreshold());
        }
    }

    /**
     * Closes the settings menu if it is open before resuming the controller and starting playback.
     */
    public final void skipAd() {
        if (playbackControl.isMenuOpen()) {
            playbackControl.setMenuOpen(false);
        }
        playbackController.play();
        startPlayback();
    }

    @Override
    public final void onItemIndexEvent(ItemIndexEvent countEvent) {
        // Any index above 0 counts as having ad positions.
        currentItemIndex = countEvent.getIndex();
        hasAdPositionsLive.setValue(currentItemIndex > 0);
    }

    public final void reloadPlayer() {
        startPlayback();
    }

    /**
     * Ignored while the player is in ERROR or COMPLETE, or while an overlay, menu or dialog is
     * shown. When eventHub is null the check is skipped and the controls are set anyway.
     */
    public final void setPlaybackActive(boolean active) {
        if (eventHub != null && (playerModel.state == PlayerState.ERROR || playerModel.state == PlayerState.COMPLETE || eventHub.overlayShown || eventHub.menuShown || eventHub.dialogShown)) {
            return;
        }
        setControlsVisible(active);

        // Only activation starts playback; passing false just hides the controls.
        if (active) {
            startPlayback();
        }
    }

    public final LiveData<Integer> getVolumeLevel() {
        return volumeLive;
    }

    @Override
    public final void onItemCount(ItemCount itemCount) {
        // The track list must not be null, because size() is called on it.
        List<Track> tracks = itemCount.getItems();
        cuesLive.setValue(tracks);
        currentItemIndex = itemCount.getCount();
        // Two or more tracks mark captions as available. With fewer, hasAdPositions is left at its
        // previous value.
        boolean hasMultiple = tracks.size() >= 2;
        if (hasMultiple) {
            captionsAvailableLive.setValue(true);
            hasAdPositionsLive.setValue(currentItemIndex > 0);
        } else {
            captionsAvailableLive.setValue(false);
        }
    }

    public final LiveData<List<Track>> getCuesLive() {
        return cuesLive;
    }

    @Override
    public final void onSourceStateChange(SourceStateChange sourceStateChange) {
        // Controls stay hidden while a play is pending and are shown once it has been consumed.
        setControlsVisible(!pendingPlay);
    }

    /**
     * Delegates to the settings-menu callbacks; the controller is not called directly.
     */
    public final void playVideo() {
        playbackControl.onPlay();
    }

    public final void pauseVideo() {
        playbackControl.onPause();
    }

    public final void stopAndReset() {
        // Toggles the playlist view, stops playback, then closes the settings menu if it is open.
        playlistController.toggle();
        stopPlayback();

        if (playbackControl.isMenuOpen()) {
            playbackControl.setMenuOpen(false);
        }
    }

    @Override
    public final void onSourceTarget(SourceTarget sourceTarget) {
        setControlsVisible(!playerModel.adPlaying && !suppressed);
    }

    public final LiveData<StreamType> getStreamType() {
        return streamTypeLive;
    }

    /**
     * Passes the position straight to the controller without clamping.
     */
    public final void seekTo(double position) {
        playbackController.seek(position);
    }

    @Override
    public final void onItemLoaded(SourceEntry entry) {
        // Only ever sets the flag true; it is never cleared here.
        if (entry.source != null) {
            multiplePlaylistLive.setValue(true);
        }
    }

    @Override
    public final void onDuration(Duration duration) {
        // Stores the duration event's value in playbackRateLive.
        playbackRateLive.setValue(duration.getDuration());
    }

    @Override
    public final void onPlaylistLoaded(SourceList list) {
        // Like onItemLoaded, a non-null source list only ever sets the flag true.
        if (list.sources != null) {
            multiplePlaylistLive.setValue(true);
        }
    }

    @Override
    public final void onMute(FlagState flagState) {
        // The mute flag is written to bufferLive.
        bufferLive.setValue(flagState.isEnabled());
    }

    public final LiveData<List<Cue>> getPlaylistItems() {
        return playlistItemsLive;
    }

    public final LiveData<Double> getPosition() {
        return positionLive;
    }

    @Override
    public final void onPlaylistItemsLoaded(List<Cue> items) {
        // Percentage cue times need the current duration; with no duration yet, 0 is used and
        // every percentage becomes 0.0.
        Double playlistDuration = getDuration().getValue();
        double duration = playlistDuration != null ? playlistDuration : 0.0D;
        MutableValue<List<Cue>> liveItems = playlistItemsLive;

        // Percentage-based cue times are converted to seconds of the current duration
        List<Cue> validItems = new ArrayList<>(items);
        for (int i = 0; i < validItems.size(); i++) {
            Cue item = validItems.get(i);
            // getBegin must not be null. Non-percentage cues are kept unchanged, and an end
            // percentage is converted only when begin is also a percentage.
            if (item.getBegin().contains("%")) {
                // For example, begin "25%" with a duration of 200 gives 25*200/100 = 50.0. Text
                // that is not a number throws NumberFormatException.
                double startTime = (Double.parseDouble(item.getBegin().replace("%", "")) * duration) / 100.0D;
                String endTime = item.getEnd();
                if (endTime != null && endTime.contains("%")) {
                    // With the same duration, end "50%" becomes "100.0".
                    double endTimeValue = (Double.parseDouble(item.getEnd().replace("%", "")) * duration) / 100.0D;
                    endTime = String.valueOf(endTimeValue);
                }

                validItems.set(i, new Cue(String.valueOf(startTime), endTime, item.getText(), item.getCueType()));
            }
        }
        liveItems.setValue(validItems);
    }

    public final LiveData<Double> getDuration() {
        return durationLive;
    }

    public final LiveData<Double> getPlaybackRate() {
        return playbackRateLive;
    }

    /**
     * Closes the menu and pauses; it does not release anything.
     */
    public final void destroyPlayer() {
        if (playbackControl.isMenuOpen()) {
            playbackControl.setMenuOpen(false);
        }

        playbackController.pause();
    }

    @Override
    public final void release() {
        // After the superclass releases, the collaborator references are dropped. detach or attach
        // must not run after this.
        super.release();
        playerEvents = null;
        playlistEvents = null;
        muteEvents = null;
        seekEvents = null;
        captionsEvents = null;
        bufferEvents = null;
        setupEvents = null;
        adEvents = null;
        eventSubscriber = null;
        playerInstance = null;
        subtitlesTracks = null;
        mediaController = null;
        relatedController = null;
    }

    public final LiveData<SeekRange> getMediaItem() {
        return mediaItemLive;
    }

    public final void onChapterClick() {
        chapters.onChapterClick();
    }

    public final void updateNextEnabled() {
        // For example, index 2 with size 3 gives no next item. A size of 0 gives -1, which is also
        // false for index 0.
        boolean hasNext = currentPlaylistIndex < playlistSize - 1;
        boolean controlsVisible = false;
        Boolean value = controlsVisibleLive.getValue();
        // A controls-visible value that has not been set yet counts as hidden.
        if (value != null)
            controlsVisible = value.booleanValue();

        nextEnabledLive.setValue(controlsVisible && hasNext);
    }

    /**
     * The title comes from the chapters callbacks, not from titleLive.
     */
    public final LiveData<String> getTitle() {
        return chapters.getChapterTitle();
    }

    public final MutableValue<Boolean> getSeekableState() {
        return seekableLive;
    }

    public final LiveData<Boolean> getHasAdPositions() {
        return hasAdPositionsLive;
    }

    public final LiveData<Boolean> getCaptionsAvailable() {
        return captionsAvailableLive;
    }

    @Override
    public final void attach(PlayerConfig config) {
        // The superclass attaches first. Every value is then reset and the same registrations are
        // made that detach later removes.
        super.attach(config);
        titleLive.setValue("");
        descriptionLive.setValue("");
        relatedController.observers.add(this);
        setupEvents.addListener(SetupEvent.SETUP_ERROR, this);
        setupEvents.addListener(SetupEvent.READY, this);
        playerEvents.addListener(PlaybackEvent.FIRST_FRAME, this);
        playerEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        playerEvents.addListener(PlaybackEvent.PLAY, this);
        playerEvents.addListener(PlaybackEvent.BUFFER, this);
        playerEvents.addListener(PlaybackEvent.PAUSE, this);
        playerEvents.addListener(PlaybackEvent.ERROR, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        muteEvents.addListener(VolumeEvent.MUTE, this);
        fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        seekEvents.addListener(SeekEvent.SEEKED, this);
        seekEvents.addListener(SeekEvent.SEEK, this);
        seekEvents.addListener(SeekEvent.TIME, this);
        captionsEvents.addListener(CaptionEvent.CAPTIONS_LIST, this);
        captionsEvents.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
        bufferEvents.addListener(BufferEvent.BUFFER_CHANGE, this);
        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        eventSubscriber.addListener(AnalyticsEvent.SEEK_RANGE, this);
        // The playlist may be null; only a list with more than one item sets the multiple flag.
        List<PlaylistItem> playlistItems = config.getPlaylist();
        durationLive.setValue(0.0D);
        positionLive.setValue(0.0D);

        // bufferLive starts from the config's mute setting.
        bufferLive.setValue(config.getMute());
        captionsAvailableLive.setValue(false);
        hasAdPositionsLive.setValue(false);
        playingLive.setValue(false);
        controlsVisibleLive.setValue(false);
        liveLive.setValue(false);
        endedLive.setValue(false);
        boolean hasMultiple = playlistItems != null && playlistItems.size() > 1;
        multiplePlaylistLive.setValue(hasMultiple);
        castAvailableLive.setValue(false);
        mutedLive.setValue(false);

        isAdsEnabled = config.getUiConfig().isAdsEnabled();
        isThumbnailsEnabled = config.getUiConfig().isThumbnailsEnabled();

        boolean fullscreenAllowed = config.getUiConfig().isFullscreenAllowed();
        fullscreenAllowedLive.setValue(fullscreenAllowed);
        nextEnabledLive.setValue(false);

        // Observers must be registered on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Keeps the observer in playingObserver so detach can remove this exact instance.
            playbackState.getControlsVisible().observeForever(playingObserver = value -> setPlayingValueOnMain(value));
        } else {
            // On this path playingObserver is assigned only when the posted task runs, so detach
            // depends on that task having run first.
            mainHandler.post(() -> observePlaybackState(playbackState));
        }

        streamTypeLive.setValue(StreamType.UNKNOWN);
        // Adds this object to the web player's listener list; detach removes it.
        playerInstance.listenerHolder.listeners.add(this);
        cuesLive.setValue(null);
        // The playback rate stays null until an item or a duration event sets it.
        playbackRateLive.setValue(null);
        currentItemIndex = 0;
    }

    /**
     * Returns the multiple-item flag, the same value used for playlist handling.
     */
    public final LiveData<Boolean> getMuted() {
        return multiplePlaylistLive;
    }

    public final LiveData<Boolean> getFullscreenAllowed() {
        return fullscreenAllowedLive;
    }

    @Override
    public final void onMediaItemLoaded(AnalyticsPayload payload) {
        // Stores the range whose live threshold updateTimeState and seekWhenPaused use.
        mediaItemLive.setValue(payload.range);
    }

    public final LiveData<Boolean> getMutedState() {
        return mutedLive;
    }

    public final LiveData<Boolean> getCastAvailable() {
        return castAvailableLive;
    }

    public final LiveData<Boolean> getAutoplay() {
        return autoplayLive;
    }

    /**
     * Shows the controls under the ad and suppressed rules, tells the hub true, and marks autoplay
     * as blocked.
     */
    public final void resumePlayback() {
        setControlsVisible(!playerModel.adPlaying && !suppressed);
        eventHub.notify(true);
        autoplayBlockedLive.setValue(true);
    }

    @Override
    public final void setSuppressed(boolean currentValue) {
        // An unchanged value returns early without recomputing visibility.
        if (this.suppressed == currentValue) return;
        super.setSuppressed(currentValue);
        PlayerState currentPlayerState = playerModel.state;
        boolean hasError = currentPlayerState == PlayerState.ERROR;
        boolean hasComplete = currentPlayerState == PlayerState.COMPLETE;

        // Controls may return when the player is ready, preloaded, or in the ERROR, PAUSED,
        // BUFFERING or COMPLETE state. They still require no ad playing and no suppression.
        boolean canStartEncoding = ((MediaPlayerImpl) playerInstance.playerProvider.getPlayer()).isReady() || hasError ||
                (playerModel.state == PlayerState.PAUSED || playerModel.state == PlayerState.BUFFERING || playerModel.preloaded || hasComplete);
        setControlsVisible(canStartEncoding && !playerModel.adPlaying && !suppressed);
    }

    public final LiveData<Boolean> getEnded() {
        return endedLive;
    }

    public final void setThumbnailPosition(double normalizedPosition) {
        // The normalized position is passed to the plugin, and the bitmap it returns is published.
        thumbnailLive.setValue(thumbnailPlugin.getThumbnail(normalizedPosition));
    }

    public final MutableValue<Boolean> getAutoplayBlocked() {
        return autoplayBlockedLive;
    }

    @Override
    public final void onLabelEvent(LabelEvent labelEvent) {
        // Marks an ad break before running the same steps as resumePlayback.
        adBreakActive = true;
        resumePlayback();
    }

    public final LiveData<Boolean> getControlsVisible() {
        return controlsVisibleLive;
    }

    @Override
    public final void onTextIndexEvent(TextIndexEvent textIndexEvent) {
        resumePlayback();
    }

    @Override
    public final void setPlayer(VideoPlayer player) {
        this.session = player;
    }

    /**
     * Flips the settings menu: open becomes closed, and closed becomes open.
     */
    public final void togglePlayback() {
        if (playbackControl.isMenuOpen()) {
            if (playbackControl.isMenuOpen()) {
                playbackControl.setMenuOpen(false);
            }
        } else {
            playbackControl.setMenuOpen(true);
        }
    }

    public final LiveData<Boolean> getPlaying() {
        return playingLive;
    }

    @Override
    public final void onLength(Length length) {
        pendingPlay = true;
        // Marks a play as pending and hides the controls until onPlaybackSuppressed or a state change
        // clears the pending flag.
        setControlsVisible(Boolean.FALSE);
    }

    public final LiveData<Boolean> getLive() {
        return liveLive;
    }

    /**
     * Each MutableValue starts empty, so getters return null until attach sets them. The
     * playerModel field is taken from playerInstance.playbackSession; the playerModel argument
     * goes only to the superclass.
     */
    public PlayerViewModel(Handler mainHandler,
                    ControlsState playerState,
                    WebPlayerBridge playerInstance,
                    PlayerController playerController,
                    PositionListener playerManager,
                    RelatedController relatedController,
                    SetupEventDispatcher setupEvents,
                    PlayerEventDispatcher playerEvents,
                    EventSource playlistEvents,
                    AudioEventDispatcher muteEvents,
                    FullscreenEventDispatcher fullscreenEvents,
                    SeekEventDispatcher seekEvents,
                    CaptionSource captionsEvents,
                    BufferEventDispatcher bufferEvents,
                    EventBus eventDispatcher,
                    ControlsBridge webBridge,
                    EventFilter adEvents,
                    PlaylistToggle playlistController,
                    SettingsMenuCallbacks playbackControl,
                    PlaybackStatePresenter playbackState,
                    ControlsHub eventHub,
                    ControlsHost controlsSettings,
                    ThumbnailPlugin thumbnailPlugin,
                    AdInteractionPresenter adInteraction,
                    CaptionProvider eventSubscriber,
                    PlayerStateTracker playerModel,
                    ChaptersCallbacks chapters,
                    SubtitlesTrackController subtitlesTracks,
                    ConfigRepository configRepository) {
        super(eventDispatcher, controlsSettings, playerState, eventHub, playerModel);
        positionLive = new MutableValue<>();
        durationLive = new MutableValue<>();
        bufferLive = new MutableValue<>();
        captionsAvailableLive = new MutableValue<>();
        hasAdPositionsLive = new MutableValue<>();
        playingLive = new MutableValue<>();
        liveLive = new MutableValue<>();
        endedLive = new MutableValue<>();
        streamTypeLive = new MutableValue<>();
        seekableLive = new MutableValue<>();
        multiplePlaylistLive = new MutableValue<>();
        castAvailableLive = new MutableValue<>();
        mutedLive = new MutableValue<>();
        fullscreenAllowedLive = new MutableValue<>();
        nextEnabledLive = new MutableValue<>();
        controlsVisibleLive = new MutableValue<>();
        volumeLive = new MutableValue<>();
        playlistItemsLive = new MutableValue<>();
        thumbnailIndexLive = new MutableValue<>();
        thumbnailLive = new MutableValue<>();
        cuesLive = new MutableValue<>();
        playbackRateLive = new MutableValue<>();
        mediaItemLive = new MutableValue<>();
        autoplayBlockedLive = new MutableValue<>();
        autoplayLive = new MutableValue<>();
        titleLive = new MutableValue<>();
        descriptionLive = new MutableValue<>();

        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.muteEvents = muteEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.seekEvents = seekEvents;
        this.captionsEvents = captionsEvents;
        this.bufferEvents = bufferEvents;
        this.setupEvents = setupEvents;
        this.webBridge = webBridge;
        this.adEvents = adEvents;
        this.playerInstance = playerInstance;
        this.playerModel = playerInstance.playbackSession;
        this.playbackController = playerController;
        this.mediaController = playerManager;
        this.relatedController = relatedController;
        this.playlistController = playlistController;
        this.playbackControl = playbackControl;
        this.playbackState = playbackState;
        this.mainHandler = mainHandler;
        this.thumbnailPlugin = thumbnailPlugin;
        this.adInteraction = adInteraction;
        this.eventSubscriber = eventSubscriber;
        this.chapters = chapters;
        this.subtitlesTracks = subtitlesTracks;
        this.configRepository = configRepository;
    }
}
