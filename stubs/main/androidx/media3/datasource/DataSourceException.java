// Stand-in for media3.
package androidx.media3.datasource;

import java.io.IOException;

public class DataSourceException extends IOException {
  /** A PlaybackException error code. */
  public final int reason;

  public DataSourceException(Throwable cause, int reason) {
    super(cause);
    this.reason = reason;
  }

  public DataSourceException(String message, int reason) {
    super(message);
    this.reason = reason;
  }
}
