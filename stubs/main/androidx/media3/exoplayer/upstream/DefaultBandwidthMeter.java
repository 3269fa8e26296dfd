// Stand-in for media3.
package androidx.media3.exoplayer.upstream;

import android.content.Context;
import android.os.SystemClock;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

/** Estimates the bitrate from the bytes and time of the network transfers it is told about. */
public final class DefaultBandwidthMeter implements TransferListener {
  public static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000;

  private long totalBytes;
  private long totalTimeMs;
  private long transferStartMs;
  private long transferBytes;

  private DefaultBandwidthMeter() {
  }

  @Override
  public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
  }

  @Override
  public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    if (isNetwork) {
      transferStartMs = SystemClock.elapsedRealtime();
      transferBytes = 0;
    }
  }

  @Override
  public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
    if (isNetwork) {
      transferBytes += bytesTransferred;
    }
  }

  @Override
  public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    if (isNetwork) {
      totalBytes += transferBytes;
      totalTimeMs += SystemClock.elapsedRealtime() - transferStartMs;
    }
  }

  public static final class Builder {
    public Builder(Context context) {
    }

    public DefaultBandwidthMeter build() {
      return new DefaultBandwidthMeter();
    }
  }
}
