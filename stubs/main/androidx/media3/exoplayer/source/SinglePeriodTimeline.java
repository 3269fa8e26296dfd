// Stand-in for media3.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

/** One window holding one period, as every stand-in media source gives. */
public final class SinglePeriodTimeline extends Timeline {
  private final long durationUs;
  private final long defaultPositionUs;
  private final boolean isSeekable;
  private final boolean isDynamic;
  private final Object manifest;
  private final MediaItem mediaItem;

  public SinglePeriodTimeline(long durationUs, long defaultPositionUs, boolean isSeekable, boolean isDynamic,
                Object manifest, MediaItem mediaItem) {
    this.durationUs = durationUs;
    this.defaultPositionUs = defaultPositionUs;
    this.isSeekable = isSeekable;
    this.isDynamic = isDynamic;
    this.manifest = manifest;
    this.mediaItem = mediaItem;
  }

  @Override
  public int getWindowCount() {
    return 1;
  }

  @Override
  public Window getWindow(int windowIndex, Window window) {
    if (windowIndex != 0) {
      throw new IndexOutOfBoundsException("window " + windowIndex);
    }
    // The window's uid, start times and live fields stay as they were, unlike media3, which resets
    // the whole window.
    window.mediaItem = mediaItem;
    window.manifest = manifest;
    window.isSeekable = isSeekable;
    window.isDynamic = isDynamic;
    window.defaultPositionUs = defaultPositionUs;
    window.durationUs = durationUs;
    return window;
  }

  @Override
  public int getPeriodCount() {
    return 1;
  }

  @Override
  public Period getPeriod(int periodIndex, Period period) {
    if (periodIndex != 0) {
      throw new IndexOutOfBoundsException("period " + periodIndex);
    }
    // The period uid stays unset here, whereas media3 sets one when ids are requested.
    period.windowIndex = 0;
    period.durationUs = durationUs;
    period.positionInWindowUs = 0;
    return period;
  }
}
