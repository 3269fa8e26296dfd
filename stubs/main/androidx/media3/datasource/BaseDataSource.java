// Stand-in for media3.
package androidx.media3.datasource;

import android.net.Uri;

import androidx.media3.common.C;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads a stream that a subclass opens, and reports the transfer to the listeners. */
public abstract class BaseDataSource implements DataSource {
  private final boolean isNetwork;
  private final List<TransferListener> listeners = new ArrayList<>();
  private DataSpec dataSpec;
  private InputStream stream;

  protected BaseDataSource(boolean isNetwork) {
    this.isNetwork = isNetwork;
  }

  protected abstract InputStream openStream(DataSpec dataSpec) throws IOException;

  @Override
  public final void addTransferListener(TransferListener transferListener) {
    if (transferListener != null && !listeners.contains(transferListener)) {
      listeners.add(transferListener);
    }
  }

  @Override
  public final long open(DataSpec dataSpec) throws IOException {
    for (TransferListener l : listeners) l.onTransferInitializing(this, dataSpec, isNetwork);
    stream = openStream(dataSpec);
    this.dataSpec = dataSpec;
    for (TransferListener l : listeners) l.onTransferStart(this, dataSpec, isNetwork);
    // This is always unset here, even for files and assets, where the public sources return the
    // known length.
    return C.LENGTH_UNSET;
  }

  @Override
  public final int read(byte[] buffer, int offset, int length) throws IOException {
    int read = stream.read(buffer, offset, length);
    if (read < 0) {
      return C.RESULT_END_OF_INPUT;
    }
    for (TransferListener l : listeners) l.onBytesTransferred(this, dataSpec, isNetwork, read);
    return read;
  }

  @Override
  public final Uri getUri() {
    return dataSpec == null ? null : dataSpec.uri;
  }

  @Override
  public void close() throws IOException {
    if (stream != null) {
      stream.close();
      stream = null;
      for (TransferListener l : listeners) l.onTransferEnd(this, dataSpec, isNetwork);
    }
    dataSpec = null;
  }
}
