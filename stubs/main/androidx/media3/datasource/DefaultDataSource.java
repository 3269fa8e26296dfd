// Stand-in for media3.
package androidx.media3.datasource;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads files and assets itself, and other URIs through the given (network) source. */
public final class DefaultDataSource implements DataSource {
  private final Context context;
  private final DataSource baseDataSource;
  private final List<TransferListener> listeners = new ArrayList<>();
  private DataSource dataSource;

  public DefaultDataSource(Context context, DataSource baseDataSource) {
    this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    this.baseDataSource = baseDataSource;
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    baseDataSource.addTransferListener(transferListener);
    listeners.add(transferListener);
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    String scheme = dataSpec.uri.getScheme();
    String path = dataSpec.uri.getPath() == null ? "" : dataSpec.uri.getPath();
    if ("asset".equals(scheme) || ((scheme == null || "file".equals(scheme)) && path.startsWith("/android_asset/"))) {
      dataSource = new AssetDataSource(context);
    } else if (scheme == null || "file".equals(scheme)) {
      dataSource = new FileDataSource();
    } else {
      // Content, raw-resource and data URIs also go to the base source here, while the public
      // DefaultDataSource opens those itself.
      dataSource = baseDataSource;
    }
    if (dataSource != baseDataSource) {
      for (TransferListener listener : listeners) {
        dataSource.addTransferListener(listener);
      }
    }
    return dataSource.open(dataSpec);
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
}
