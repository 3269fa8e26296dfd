// Stand-in for media3.
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.SinglePeriodTimeline;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The player. Prepared, it reads the media through its source on its looper; then the position
 * advances with SystemClock.uptimeMillis while playing, checked every 100 ms by a message on that
 * looper, which delivers player messages and cues and ends the media. Nothing is decoded or drawn.
 */
public final class ExoPlayer implements Player, TrackSelector.InvalidationListener {
  private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT, C.TRACK_TYPE_METADATA};
  private static final long TICK_MS = 100;

  private final Handler handler;
  private final TrackSelector trackSelector;
  private final MediaSource.Factory mediaSourceFactory;
  private final CopyOnWriteArraySet<Player.Listener> listeners = new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
  private final List<PlayerMessage> messages = new ArrayList<>();
  private final Format[] selectedFormats = new Format[RENDERER_TYPES.length];
  private final Runnable tick = this::tick;
  private MediaSource mediaSource;
  private Timeline timeline = Timeline.EMPTY;
  private Timeline.Window window = new Timeline.Window();
  private boolean prepared;
  private int loadId;
  private VideoSize videoSize = VideoSize.UNKNOWN;
  private List<Cue> cues = Collections.emptyList();
  private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
  private Surface surface;
  private boolean firstFrameRendered;
  private int playbackState = STATE_IDLE;
  private int repeatMode = REPEAT_MODE_OFF;
  private boolean playWhenReady;
  private boolean loading;
  private boolean released;
  private float volume = 1f;
  private long positionMs;
  private long clockMs;
  private long messagePositionMs;
  private boolean defaultPosition = true;

  public static final class Builder {
    private final Context context;
    private Looper looper;
    private TrackSelector trackSelector;
    private MediaSource.Factory mediaSourceFactory;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setLooper(Looper looper) {
      this.looper = looper;
      return this;
    }

    public Builder setTrackSelector(TrackSelector trackSelector) {
      this.trackSelector = trackSelector;
      return this;
    }

    /** The stand-in reads whole files and asks no load control. */
    public Builder setLoadControl(LoadControl loadControl) {
      return this;
    }

    public Builder setMediaSourceFactory(MediaSource.Factory mediaSourceFactory) {
      this.mediaSourceFactory = mediaSourceFactory;
      return this;
    }

    /** The stand-in's renderers are fixed: video, audio, text, metadata. */
    public Builder setRenderersFactory(RenderersFactory renderersFactory) {
      return this;
    }

    public ExoPlayer build() {
      return new ExoPlayer(this);
    }
  }

  private ExoPlayer(Builder builder) {
    Looper looper = builder.looper != null ? builder.looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    handler = new Handler(looper);
    trackSelector = builder.trackSelector != null ? builder.trackSelector : new DefaultTrackSelector(builder.context);
    trackSelector.init(this);
    mediaSourceFactory = builder.mediaSourceFactory != null ? builder.mediaSourceFactory : new DefaultMediaSourceFactory(builder.context);
  }

  private interface Event<T> {
    void send(T listener);
  }

  private void notify(Event<Player.Listener> event, Event<AnalyticsListener> analyticsEvent) {
    for (Player.Listener listener : listeners) {
      event.send(listener);
    }
    for (AnalyticsListener listener : analyticsListeners) {
      analyticsEvent.send(listener);
    }
  }

  private AnalyticsListener.EventTime eventTime() {
    return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), timeline, 0, getCurrentPosition());
  }

  public void addListener(Player.Listener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeListener(Player.Listener listener) {
    listeners.remove(listener);
  }

  public void addAnalyticsListener(AnalyticsListener listener) {
    if (listener != null) {
      analyticsListeners.add(listener);
    }
  }

  public void removeAnalyticsListener(AnalyticsListener listener) {
    analyticsListeners.remove(listener);
  }

  public void setMediaItem(MediaItem mediaItem) {
    setMediaSource(mediaSourceFactory.createMediaSource(mediaItem));
  }

  public void setMediaSource(MediaSource mediaSource) {
    this.mediaSource = mediaSource;
    prepared = false;
    firstFrameRendered = false;
    Arrays.fill(selectedFormats, null);
    moveTo(0, -1);
    defaultPosition = true;
    Timeline placeholder = new SinglePeriodTimeline(C.TIME_UNSET, 0, false, true, null, mediaSource.getMediaItem());
    timeline = placeholder;
    window = placeholder.getWindow(0, new Timeline.Window());
    notify(l -> l.onTimelineChanged(placeholder, TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED),
        a -> a.onTimelineChanged(eventTime(), TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED));
    if (playbackState != STATE_IDLE) {
      setPlaybackState(STATE_BUFFERING);
      startLoading();
    }
  }

  public void prepare() {
    if (released || mediaSource == null || playbackState != STATE_IDLE) {
      return;
    }
    setPlaybackState(STATE_BUFFERING);
    startLoading();
  }

  private void startLoading() {
    int id = ++loadId;
    setLoading(true);
    handler.post(() -> loadSource(id));
  }

  private void setLoading(boolean loading) {
    if (this.loading != loading) {
      this.loading = loading;
      notify(l -> {
        l.onIsLoadingChanged(loading);
        l.onLoadingChanged(loading);
      }, a -> a.onIsLoadingChanged(eventTime(), loading));
    }
  }

  private void loadSource(int id) {
    if (released || id != loadId) {
      return;
    }
    Timeline loaded;
    try {
      // The whole source is prepared in one call on the player's looper, and the state becomes
      // ready right after; the public player loads on its own playback thread and waits for its
      // renderers to buffer.
      loaded = mediaSource.prepareSource();
    } catch (IOException e) {
      setLoading(false);
      int errorCode = e instanceof DataSourceException ? ((DataSourceException) e).reason
          : e instanceof ParserException ? PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED
          : PlaybackException.ERROR_CODE_IO_UNSPECIFIED;
      fail(ExoPlaybackException.createForSource(e, errorCode));
      return;
    } catch (RuntimeException e) {
      setLoading(false);
      fail(ExoPlaybackException.createForUnexpected(e, PlaybackException.ERROR_CODE_UNSPECIFIED));
      return;
    }
    setLoading(false);
    prepared = true;
    timeline = loaded;
    window = loaded.getWindow(0, new Timeline.Window());
    notify(l -> l.onTimelineChanged(loaded, TIMELINE_CHANGE_REASON_SOURCE_UPDATE),
        a -> a.onTimelineChanged(eventTime(), TIMELINE_CHANGE_REASON_SOURCE_UPDATE));
    long duration = getDuration();
    if (defaultPosition) {
      positionMs = window.getDefaultPositionMs();
    } else if (duration != C.TIME_UNSET && !window.isDynamic) {
      positionMs = Math.min(positionMs, duration);
    }
    clockMs = SystemClock.uptimeMillis();
    messagePositionMs = positionMs;
    selectTracks();
    setPlaybackState(atEnd() ? STATE_ENDED : STATE_READY);
  }

  void fail(ExoPlaybackException error) {
    notify(l -> l.onPlayerError(error), a -> a.onPlayerError(eventTime(), error));
    loadId++;
    setLoading(false);
    setPlaybackState(STATE_IDLE);
  }

  @Override
  public void onTrackSelectionsInvalidated() {
    if (prepared && !released) {
      selectTracks();
    }
  }

  private void selectTracks() {
    TrackGroupArray groups = mediaSource.getTrackGroups();
    int[][] selections = trackSelector.selectTracks(RENDERER_TYPES, groups);
    for (int renderer = 0; renderer < RENDERER_TYPES.length; renderer++) {
      List<TrackGroup> rendererGroups = new ArrayList<>();
      for (int i = 0; i < groups.length; i++) {
        if (groups.get(i).type == RENDERER_TYPES[renderer]) {
          rendererGroups.add(groups.get(i));
        }
      }
      int[] selection = selections[renderer];
      selectedFormats[renderer] = selection == null ? null : rendererGroups.get(selection[0]).getFormat(selection[1]);
    }
    List<Tracks.Group> trackGroups = new ArrayList<>();
    for (int i = 0; i < groups.length; i++) {
      TrackGroup group = groups.get(i);
      int[] support = new int[group.length];
      boolean[] selected = new boolean[group.length];
      // Every track is reported as handled because no decoder is asked, while the public player
      // reports each renderer's real format support.
      Arrays.fill(support, C.FORMAT_HANDLED);
      for (int track = 0; track < group.length; track++) {
        selected[track] = Arrays.asList(selectedFormats).contains(group.getFormat(track));
      }
      trackGroups.add(new Tracks.Group(group, support, selected));
    }
    Tracks tracks = new Tracks(trackGroups);
    notify(l -> l.onTracksChanged(tracks), a -> a.onTracksChanged(eventTime(), tracks));
    Format video = selectedFormats[0];
    // The size comes from the selected format as soon as tracks are chosen; the public player
    // reports it once the video renderer outputs frames.
    VideoSize size = video == null || video.width <= 0 || video.height <= 0 ? VideoSize.UNKNOWN : new VideoSize(video.width, video.height);
    if (!size.equals(videoSize)) {
      videoSize = size;
      notify(l -> l.onVideoSizeChanged(size), a -> a.onVideoSizeChanged(eventTime(), size));
    }
    updateCues();
  }

  private void updateCues() {
    Format text = selectedFormats[2];
    List<Cue> current = text == null || !prepared ? Collections.<Cue>emptyList() : mediaSource.getCues(text, getCurrentPosition());
    if (!current.equals(cues)) {
      cues = current;
      for (Player.Listener listener : listeners) {
        listener.onCues(current);
      }
    }
  }

  private void maybeRenderFirstFrame() {
    if (!firstFrameRendered && surface != null && selectedFormats[0] != null && playbackState == STATE_READY) {
      firstFrameRendered = true;
      Surface output = surface;
      // This fires once a surface and a video track exist in the ready state, with no frame at
      // all, whereas the public player waits for a decoded frame to reach the surface.
      notify(Player.Listener::onRenderedFirstFrame,
          a -> a.onRenderedFirstFrame(eventTime(), output, SystemClock.elapsedRealtime()));
    }
  }

  private void setPlaybackState(int state) {
    if (state == playbackState) {
      return;
    }
    boolean wasPlaying = isPlaying();
    syncClock();
    playbackState = state;
    notify(l -> {
      l.onPlaybackStateChanged(state);
      l.onPlayerStateChanged(playWhenReady, state);
    }, a -> a.onPlaybackStateChanged(eventTime(), state));
    onPlayingChanged(wasPlaying);
    maybeRenderFirstFrame();
  }

  private void onPlayingChanged(boolean wasPlaying) {
    boolean playing = isPlaying();
    if (playing != wasPlaying) {
      notify(l -> l.onIsPlayingChanged(playing), a -> a.onIsPlayingChanged(eventTime(), playing));
    }
    handler.removeCallbacks(tick);
    if (playing) {
      handler.postDelayed(tick, TICK_MS);
    }
  }

  private void syncClock() {
    positionMs = getCurrentPosition();
    clockMs = SystemClock.uptimeMillis();
  }

  private boolean atEnd() {
    long duration = getDuration();
    return !window.isDynamic && duration != C.TIME_UNSET && positionMs >= duration;
  }

  private void tick() {
    if (!isPlaying()) {
      return;
    }
    long position = getCurrentPosition();
    deliverMessages(position);
    updateCues();
    long duration = getDuration();
    if (!window.isDynamic && duration != C.TIME_UNSET) {
      if (position >= duration) {
        reachEnd(duration);
        return;
      }
      long untilEnd = (long) Math.ceil((duration - position) / playbackParameters.speed);
      handler.postDelayed(tick, Math.max(1, Math.min(TICK_MS, untilEnd)));
    } else {
      handler.postDelayed(tick, TICK_MS);
    }
  }

  private void reachEnd(long duration) {
    deliverMessages(duration + 1);
    if (repeatMode != REPEAT_MODE_OFF) {
      moveTo(0, DISCONTINUITY_REASON_AUTO_TRANSITION);
      handler.postDelayed(tick, TICK_MS);
      return;
    }
    setPlaybackState(STATE_ENDED);
  }

  /** Delivers the messages whose position lies from the last delivered position up to toMs. */
  private void deliverMessages(long toMs) {
    for (PlayerMessage message : new ArrayList<>(messages)) {
      long at = message.getPositionMs();
      if (message.isCanceled()) {
        messages.remove(message);
      } else if (at >= messagePositionMs && at < toMs) {
        message.deliver();
        if (message.getDeleteAfterDelivery()) {
          messages.remove(message);
        }
      }
    }
    messagePositionMs = toMs;
  }

  void sendMessage(PlayerMessage message) {
    if (released) {
      return;
    }
    if (message.getPositionMs() == C.TIME_UNSET) {
      message.deliver();
    } else {
      messages.add(message);
    }
  }

  public PlayerMessage createMessage(PlayerMessage.Target target) {
    return new PlayerMessage(this, target, handler);
  }

  /** Moves the position; a negative reason moves it silently. */
  private void moveTo(long targetMs, int reason) {
    PositionInfo oldPosition = new PositionInfo(0, getCurrentPosition());
    positionMs = targetMs;
    clockMs = SystemClock.uptimeMillis();
    messagePositionMs = targetMs;
    defaultPosition = false;
    if (reason >= 0) {
      PositionInfo newPosition = new PositionInfo(0, targetMs);
      notify(l -> {
        l.onPositionDiscontinuity(oldPosition, newPosition, reason);
        l.onPositionDiscontinuity(reason);
      }, a -> a.onPositionDiscontinuity(eventTime(), oldPosition, newPosition, reason));
      updateCues();
    }
  }

  public void seekTo(long positionMs) {
    long duration = getDuration();
    long target = Math.max(0, positionMs);
    if (duration != C.TIME_UNSET && !window.isDynamic) {
      target = Math.min(target, duration);
    }
    moveTo(target, DISCONTINUITY_REASON_SEEK);
    if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
      setPlaybackState(STATE_BUFFERING);
      handler.post(() -> {
        if (playbackState == STATE_BUFFERING && !loading && !released) {
          setPlaybackState(atEnd() ? STATE_ENDED : STATE_READY);
        }
      });
    }
  }

  public void seekToDefaultPosition() {
    if (prepared) {
      seekTo(window.getDefaultPositionMs());
    } else {
      moveTo(0, DISCONTINUITY_REASON_SEEK);
      defaultPosition = true;
    }
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) {
      return;
    }
    boolean wasPlaying = isPlaying();
    syncClock();
    this.playWhenReady = playWhenReady;
    notify(l -> {
      l.onPlayWhenReadyChanged(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
      l.onPlayerStateChanged(playWhenReady, playbackState);
    }, a -> a.onPlayWhenReadyChanged(eventTime(), playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST));
    onPlayingChanged(wasPlaying);
  }

  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  public void play() {
    setPlayWhenReady(true);
  }

  public void pause() {
    setPlayWhenReady(false);
  }

  /** Stops playback and loading; the item stays, and prepare reads it again. */
  public void stop() {
    loadId++;
    setLoading(false);
    setPlaybackState(STATE_IDLE);
  }

  /**
   * The media source is kept here, while the public player releases its sources and renderers.
   */
  public void release() {
    released = true;
    loadId++;
    handler.removeCallbacks(tick);
    messages.clear();
    listeners.clear();
    analyticsListeners.clear();
  }

  public boolean isPlaying() {
    return playWhenReady && playbackState == STATE_READY;
  }

  public boolean isLoading() {
    return loading;
  }

  public int getPlaybackState() {
    return playbackState;
  }

  public long getCurrentPosition() {
    long position = positionMs;
    if (isPlaying()) {
      position += (long) ((SystemClock.uptimeMillis() - clockMs) * playbackParameters.speed);
    }
    long duration = getDuration();
    return duration == C.TIME_UNSET ? position : Math.min(position, duration);
  }

  public long getDuration() {
    return prepared ? window.getDurationMs() : C.TIME_UNSET;
  }

  /** The stand-in holds the whole media once prepared. */
  public int getBufferedPercentage() {
    return prepared && getDuration() != C.TIME_UNSET ? 100 : 0;
  }

  public Timeline getCurrentTimeline() {
    return timeline;
  }

  /**
   * This is always 0 because this stub holds a single item; the public player returns the index
   * within its timeline.
   */
  public int getCurrentPeriodIndex() {
    return 0;
  }

  public int getCurrentMediaItemIndex() {
    return 0;
  }

  public Object getCurrentManifest() {
    return prepared ? window.manifest : null;
  }

  public int getRendererType(int index) {
    return RENDERER_TYPES[index];
  }

  public Format getVideoFormat() {
    return playbackState == STATE_IDLE ? null : selectedFormats[0];
  }

  public Format getAudioFormat() {
    return playbackState == STATE_IDLE ? null : selectedFormats[1];
  }

  public void setVideoSurface(Surface surface) {
    if (surface != this.surface) {
      this.surface = surface;
      firstFrameRendered = false;
      maybeRenderFirstFrame();
    }
  }

  public float getVolume() {
    return volume;
  }

  public void setVolume(float volume) {
    float value = Math.max(0f, Math.min(1f, volume));
    if (value != this.volume) {
      this.volume = value;
      notify(l -> l.onVolumeChanged(value), a -> a.onVolumeChanged(eventTime(), value));
    }
  }

  public PlaybackParameters getPlaybackParameters() {
    return playbackParameters;
  }

  public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    PlaybackParameters parameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
    if (parameters.speed == this.playbackParameters.speed && parameters.pitch == this.playbackParameters.pitch) {
      return;
    }
    syncClock();
    this.playbackParameters = parameters;
    notify(l -> l.onPlaybackParametersChanged(parameters), a -> a.onPlaybackParametersChanged(eventTime(), parameters));
  }

  public void setRepeatMode(int repeatMode) {
    if (repeatMode != this.repeatMode) {
      this.repeatMode = repeatMode;
      notify(l -> l.onRepeatModeChanged(repeatMode), a -> a.onRepeatModeChanged(eventTime(), repeatMode));
    }
  }
}
