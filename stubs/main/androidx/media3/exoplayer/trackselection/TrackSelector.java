// Stand-in for media3.
package androidx.media3.exoplayer.trackselection;

import androidx.media3.exoplayer.source.TrackGroupArray;

public abstract class TrackSelector {
  public interface InvalidationListener {
    void onTrackSelectionsInvalidated();
  }

  private InvalidationListener listener;

  public void init(InvalidationListener listener) {
    this.listener = listener;
  }

  /**
   * The stand-in engine's hook: for each renderer, given by its C.TRACK_TYPE_*, returns the
   * {group, track} to play from the media's track groups, or null for none.
   */
  public abstract int[][] selectTracks(int[] rendererTypes, TrackGroupArray trackGroups);

  protected final void invalidate() {
    if (listener != null) {
      listener.onTrackSelectionsInvalidated();
    }
  }
}
