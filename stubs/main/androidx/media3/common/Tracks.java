// Stand-in for media3.
package androidx.media3.common;

import java.util.Collections;
import java.util.List;

public final class Tracks {
  public static final Tracks EMPTY = new Tracks(Collections.<Group>emptyList());

  private final List<Group> groups;

  public Tracks(List<Group> groups) {
    this.groups = Collections.unmodifiableList(groups);
  }

  public List<Group> getGroups() {
    return groups;
  }

  public static final class Group {
    public final int length;
    private final TrackGroup mediaTrackGroup;
    private final int[] trackSupport;
    private final boolean[] trackSelected;

    /**
     * There is no adaptiveSupported argument and no check that the arrays match the group length;
     * media3's constructor has both.
     */
    public Group(TrackGroup mediaTrackGroup, int[] trackSupport, boolean[] trackSelected) {
      this.mediaTrackGroup = mediaTrackGroup;
      this.length = mediaTrackGroup.length;
      this.trackSupport = trackSupport;
      this.trackSelected = trackSelected;
    }

    public int getType() {
      return mediaTrackGroup.type;
    }

    public Format getTrackFormat(int trackIndex) {
      return mediaTrackGroup.getFormat(trackIndex);
    }

    public int getTrackSupport(int trackIndex) {
      return trackSupport[trackIndex];
    }

    public boolean isTrackSelected(int trackIndex) {
      return trackSelected[trackIndex];
    }

    public boolean isSelected() {
      for (boolean selected : trackSelected) {
        if (selected) {
          return true;
        }
      }
      return false;
    }
  }
}
