// Stand-in for media3.
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;

/** Maps each track group to the renderer of its track type, then lets the subclass select. */
public abstract class MappingTrackSelector extends TrackSelector {
  private MappedTrackInfo currentMappedTrackInfo;

  public final MappedTrackInfo getCurrentMappedTrackInfo() {
    return currentMappedTrackInfo;
  }

  @Override
  public final int[][] selectTracks(int[] rendererTypes, TrackGroupArray trackGroups) {
    TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererTypes.length];
    for (int renderer = 0; renderer < rendererTypes.length; renderer++) {
      List<TrackGroup> groups = new ArrayList<>();
      for (int i = 0; i < trackGroups.length; i++) {
        // Every renderer of a type gets every group of that type here, whereas media3 gives each
        // group to the one renderer that best supports it.
        if (trackGroups.get(i).type == rendererTypes[renderer]) {
          groups.add(trackGroups.get(i));
        }
      }
      rendererTrackGroups[renderer] = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
    }
    currentMappedTrackInfo = new MappedTrackInfo(rendererTypes, rendererTrackGroups);
    return selectTracks(currentMappedTrackInfo);
  }

  protected abstract int[][] selectTracks(MappedTrackInfo mappedTrackInfo);

  public static final class MappedTrackInfo {
    private final int[] rendererTrackTypes;
    private final TrackGroupArray[] rendererTrackGroups;

    MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] rendererTrackGroups) {
      this.rendererTrackTypes = rendererTrackTypes;
      this.rendererTrackGroups = rendererTrackGroups;
    }

    public int getRendererCount() {
      return rendererTrackTypes.length;
    }

    public int getRendererType(int rendererIndex) {
      return rendererTrackTypes[rendererIndex];
    }

    public TrackGroupArray getTrackGroups(int rendererIndex) {
      return rendererTrackGroups[rendererIndex];
    }
  }
}
