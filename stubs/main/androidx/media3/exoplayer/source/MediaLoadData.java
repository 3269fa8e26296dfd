// Stand-in for media3.
package androidx.media3.exoplayer.source;

public final class MediaLoadData {
  /** A C.DATA_TYPE_* value. */
  public final int dataType;

  public MediaLoadData(int dataType) {
    this.dataType = dataType;
  }
}
