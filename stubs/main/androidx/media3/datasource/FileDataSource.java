// Stand-in for media3.
package androidx.media3.datasource;

import androidx.media3.common.PlaybackException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileDataSource extends BaseDataSource {
  public FileDataSource() {
    super(false);
  }

  @Override
  protected InputStream openStream(DataSpec dataSpec) throws FileDataSourceException {
    try {
      return new FileInputStream(dataSpec.uri.getPath());
    } catch (FileNotFoundException e) {
      throw new FileDataSourceException(e, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND);
    }
  }

  public static final class FileDataSourceException extends DataSourceException {
    public FileDataSourceException(Throwable cause, int errorCode) {
      super(cause, errorCode);
    }
  }
}
