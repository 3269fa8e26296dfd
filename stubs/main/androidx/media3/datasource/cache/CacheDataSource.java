// Stand-in for media3.
package androidx.media3.datasource.cache;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableSet;

/** Reads cached data by its key (the DataSpec's key, else its URI) and the rest from upstream. */
public final class CacheDataSource implements DataSource {
  private final Cache cache;
  private final DataSource.Factory upstreamFactory;
  private final List<TransferListener> listeners = new ArrayList<>();
  private DataSource dataSource;

  private CacheDataSource(Cache cache, DataSource.Factory upstreamFactory) {
    this.cache = cache;
    this.upstreamFactory = upstreamFactory;
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    listeners.add(transferListener);
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    String key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
    NavigableSet<CacheSpan> spans = cache.getCachedSpans(key);
    DataSpec spec = dataSpec;
    if (!spans.isEmpty()) {
      dataSource = new FileDataSource();
      // Only the first cached span is read, and no gap is filled from upstream; the public
      // CacheDataSource switches between cached spans and upstream reads within one key.
      spec = new DataSpec(Uri.fromFile(spans.first().file));
    } else if (upstreamFactory != null) {
      dataSource = upstreamFactory.createDataSource();
    } else {
      throw new IOException("Not cached: " + key);
    }
    for (TransferListener listener : listeners) {
      dataSource.addTransferListener(listener);
    }
    return dataSource.open(spec);
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    return dataSource.read(buffer, offset, length);
  }

  @Override
  public Uri getUri() {
    return dataSource == null ? null : dataSource.getUri();
  }

  @Override
  public void close() throws IOException {
    if (dataSource != null) {
      try {
        dataSource.close();
      } finally {
        dataSource = null;
      }
    }
  }

  public static final class Factory implements DataSource.Factory {
    private Cache cache;
    private DataSource.Factory upstreamFactory;

    public Factory setCache(Cache cache) { this.cache = cache; return this; }
    public Factory setUpstreamDataSourceFactory(DataSource.Factory factory) { this.upstreamFactory = factory; return this; }

    @Override
    public CacheDataSource createDataSource() {
      return new CacheDataSource(cache, upstreamFactory);
    }
  }
}
