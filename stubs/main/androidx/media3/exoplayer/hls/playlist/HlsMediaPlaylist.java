// Stand-in for media3.
package androidx.media3.exoplayer.hls.playlist;

import java.util.List;

public final class HlsMediaPlaylist {
  /** Every #EXT tag line of the playlist, in order. */
  public final List<String> tags;
  /** The #EXT-X-PROGRAM-DATE-TIME of the playlist's start, or 0 without one. */
  public final long startTimeUs;
  public final long durationUs;
  public final long targetDurationUs;
  public final boolean hasEndTag;
  public final boolean hasProgramDateTime;

  public HlsMediaPlaylist(List<String> tags, long startTimeUs, long durationUs, long targetDurationUs,
              boolean hasEndTag, boolean hasProgramDateTime) {
    this.tags = tags;
    this.startTimeUs = startTimeUs;
    this.durationUs = durationUs;
    this.targetDurationUs = targetDurationUs;
    this.hasEndTag = hasEndTag;
    this.hasProgramDateTime = hasProgramDateTime;
  }
}
