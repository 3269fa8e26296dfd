// Stand-in for media3.
package androidx.media3.exoplayer.offline;

public final class Download {
  public static final int STATE_QUEUED = 0;
  public static final int STATE_STOPPED = 1;
  public static final int STATE_DOWNLOADING = 2;
  public static final int STATE_COMPLETED = 3;
  public static final int STATE_FAILED = 4;
  public static final int STATE_REMOVING = 5;
  public static final int STATE_RESTARTING = 7;

  public final DownloadRequest request;
  public final int state;
  /** The total length in bytes, or C.LENGTH_UNSET while unknown. */
  public final long contentLength;

  public Download(DownloadRequest request, int state, long contentLength) {
    this.request = request;
    this.state = state;
    this.contentLength = contentLength;
  }
}
