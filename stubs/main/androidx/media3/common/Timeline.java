// Stand-in for media3.
package androidx.media3.common;

public abstract class Timeline {
  public static final Timeline EMPTY = new Timeline() {
    @Override
    public int getWindowCount() {
      return 0;
    }

    @Override
    public Window getWindow(int windowIndex, Window window) {
      throw new IndexOutOfBoundsException();
    }

    @Override
    public int getPeriodCount() {
      return 0;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period) {
      throw new IndexOutOfBoundsException();
    }
  };

  public final boolean isEmpty() {
    return getWindowCount() == 0;
  }

  public abstract int getWindowCount();

  public abstract Window getWindow(int windowIndex, Window window);

  public abstract int getPeriodCount();

  public abstract Period getPeriod(int periodIndex, Period period);

  static long usToMs(long timeUs) {
    return timeUs == C.TIME_UNSET || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000;
  }

  public static final class Window {
    public MediaItem mediaItem;
    public Object manifest;
    public boolean isSeekable;
    public boolean isDynamic;
    public long defaultPositionUs;
    public long durationUs;

    public long getDefaultPositionMs() {
      return usToMs(defaultPositionUs);
    }

    public long getDurationMs() {
      return usToMs(durationUs);
    }

    public boolean isLive() {
      // Here isLive reports isDynamic, whereas media3 answers from whether the window has a live
      // configuration, which this stub lacks.
      return isDynamic;
    }
  }

  public static final class Period {
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;

    public long getDurationMs() {
      return usToMs(durationUs);
    }

    public long getPositionInWindowMs() {
      return usToMs(positionInWindowUs);
    }
  }
}
