// Stand-in for media3.
package androidx.media3.exoplayer.dash.manifest;

public final class DashManifest {
  /** Whether the MPD is type="dynamic" (live). */
  public final boolean dynamic;
  public final long durationMs;

  public DashManifest(boolean dynamic, long durationMs) {
    this.dynamic = dynamic;
    this.durationMs = durationMs;
  }
}
