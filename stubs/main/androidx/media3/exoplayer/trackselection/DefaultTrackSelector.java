// Stand-in for media3.
package androidx.media3.exoplayer.trackselection;

import android.content.Context;

import androidx.media3.common.C;
import androidx.media3.exoplayer.source.TrackGroupArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a renderer's override if one is set; else its first group flagged default (text: default
 * or forced), falling back to the first group for video and audio, and that group's first track.
 */
public class DefaultTrackSelector extends MappingTrackSelector {
  private Parameters parameters = new Parameters(new HashMap<Integer, Map<TrackGroupArray, SelectionOverride>>());

  /**
   * The context is ignored here, whereas media3 uses it to set default parameters such as viewport
   * size and caption language.
   */
  public DefaultTrackSelector(Context context) {
  }

  public Parameters.Builder buildUponParameters() {
    return new Parameters.Builder(parameters);
  }

  public void setParameters(Parameters.Builder parametersBuilder) {
    parameters = parametersBuilder.build();
    invalidate();
  }

  @Override
  protected int[][] selectTracks(MappedTrackInfo mappedTrackInfo) {
    int[][] selections = new int[mappedTrackInfo.getRendererCount()][];
    for (int renderer = 0; renderer < selections.length; renderer++) {
      TrackGroupArray groups = mappedTrackInfo.getTrackGroups(renderer);
      Map<TrackGroupArray, SelectionOverride> overrides = parameters.overrides.get(renderer);
      if (overrides != null && overrides.containsKey(groups)) {
        SelectionOverride override = overrides.get(groups);
        if (override != null && override.groupIndex < groups.length && override.length > 0
            && override.tracks[0] < groups.get(override.groupIndex).length) {
          // Only the override's first track is played, whereas media3 can adapt among all the
          // tracks an override lists.
          selections[renderer] = new int[] {override.groupIndex, override.tracks[0]};
        }
        continue;
      }
      boolean text = mappedTrackInfo.getRendererType(renderer) == C.TRACK_TYPE_TEXT;
      int flags = C.SELECTION_FLAG_DEFAULT | (text ? C.SELECTION_FLAG_FORCED : 0);
      // Groups are chosen only by selection flag and order, whereas media3 scores formats by
      // language, renderer support and constraints.
      for (int group = 0; group < groups.length && selections[renderer] == null; group++) {
        if ((groups.get(group).getFormat(0).selectionFlags & flags) != 0) {
          selections[renderer] = new int[] {group, 0};
        }
      }
      if (selections[renderer] == null && !text && groups.length > 0) {
        selections[renderer] = new int[] {0, 0};
      }
    }
    return selections;
  }

  public static final class Parameters {
    private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides;

    private Parameters(Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides) {
      this.overrides = overrides;
    }

    public static final class Builder {
      private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> overrides = new HashMap<>();

      private Builder(Parameters parameters) {
        for (Map.Entry<Integer, Map<TrackGroupArray, SelectionOverride>> entry : parameters.overrides.entrySet()) {
          overrides.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
      }

      public Builder clearSelectionOverrides(int rendererIndex) {
        overrides.remove(rendererIndex);
        return this;
      }

      public Builder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        if (!overrides.containsKey(rendererIndex)) {
          overrides.put(rendererIndex, new HashMap<TrackGroupArray, SelectionOverride>());
        }
        overrides.get(rendererIndex).put(groups, override);
        return this;
      }

      public Parameters build() {
        return new Parameters(overrides);
      }
    }
  }

  public static final class SelectionOverride {
    public final int groupIndex;
    public final int[] tracks;
    public final int length;

    public SelectionOverride(int groupIndex, int... tracks) {
      this.groupIndex = groupIndex;
      this.tracks = tracks.clone();
      this.length = tracks.length;
    }
  }
}
