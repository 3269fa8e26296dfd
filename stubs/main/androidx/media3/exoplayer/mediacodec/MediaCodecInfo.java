// Stand-in for media3.
package androidx.media3.exoplayer.mediacodec;

public final class MediaCodecInfo {
  public final String name;

  public MediaCodecInfo(String name) {
    this.name = name;
  }
}
