// Stand-in for media3.
package androidx.media3.common;

public final class StreamKey {
  public final int periodIndex;
  public final int groupIndex;
  public final int streamIndex;

  public StreamKey(int periodIndex, int groupIndex, int streamIndex) {
    this.periodIndex = periodIndex;
    this.groupIndex = groupIndex;
    this.streamIndex = streamIndex;
  }
}
