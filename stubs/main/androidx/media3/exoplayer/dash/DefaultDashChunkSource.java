// Stand-in for media3.
package androidx.media3.exoplayer.dash;

import androidx.media3.datasource.DataSource;

/** The stand-in reads no chunks; the factory only carries the data source factory. */
public final class DefaultDashChunkSource {
  public static final class Factory {
    public final DataSource.Factory dataSourceFactory;

    public Factory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }
  }
}
