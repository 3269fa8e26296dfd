// Stand-in for media3.
package androidx.media3.datasource;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
  interface Factory {
    DataSource createDataSource();
  }

  void addTransferListener(TransferListener transferListener);

  /** Opens the source; the length is C.LENGTH_UNSET when unknown. */
  long open(DataSpec dataSpec) throws IOException;

  /** Returns the bytes read, or C.RESULT_END_OF_INPUT. */
  int read(byte[] buffer, int offset, int length) throws IOException;

  Uri getUri();

  void close() throws IOException;
}
