// Stand-in for media3.
package androidx.media3.exoplayer.upstream;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

/** The data sources' transfer listener; nothing here reads a bitrate estimate, so it keeps none. */
public final class DefaultBandwidthMeter implements TransferListener {

  private DefaultBandwidthMeter() {
  }

  @Override
  public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
  }

  @Override
  public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
  }

  @Override
  public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
  }

  @Override
  public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
  }

  public static final class Builder {
    /**
     * The context is ignored, whereas media3 uses it to pick its initial bitrate estimates.
     */
    public Builder(Context context) {
    }

    public DefaultBandwidthMeter build() {
      return new DefaultBandwidthMeter();
    }
  }
}
