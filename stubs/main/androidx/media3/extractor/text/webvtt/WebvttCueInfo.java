// Stand-in for media3.
package androidx.media3.extractor.text.webvtt;

import androidx.media3.common.text.Cue;

public final class WebvttCueInfo {
  public final Cue cue;
  public final long startTimeUs;
  public final long endTimeUs;

  public WebvttCueInfo(Cue cue, long startTimeUs, long endTimeUs) {
    this.cue = cue;
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
  }
}
