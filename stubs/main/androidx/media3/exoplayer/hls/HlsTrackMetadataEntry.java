// Stand-in for media3.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.Metadata;

import java.util.List;

/** The multivariant playlist's data for a track: its rendition group and the variants using it. */
public final class HlsTrackMetadataEntry implements Metadata.Entry {
  public final String groupId;
  public final String name;
  public final List<VariantInfo> variantInfos;

  public HlsTrackMetadataEntry(String groupId, String name, List<VariantInfo> variantInfos) {
    this.groupId = groupId;
    this.name = name;
    this.variantInfos = variantInfos;
  }

  public static final class VariantInfo {
    public final String audioGroupId;
    public final String subtitleGroupId;

    public VariantInfo(String audioGroupId, String subtitleGroupId) {
      this.audioGroupId = audioGroupId;
      this.subtitleGroupId = subtitleGroupId;
    }
  }
}
