// Stand-in for media3.
package androidx.media3.datasource;

import android.content.Context;

import androidx.media3.common.PlaybackException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Reads asset:///path and file:///android_asset/path from the Context's assets. */
public final class AssetDataSource extends BaseDataSource {
  private final Context context;

  public AssetDataSource(Context context) {
    super(false);
    this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
  }

  @Override
  protected InputStream openStream(DataSpec dataSpec) throws AssetDataSourceException {
    // This DataSpec carries no position or length, so the asset is always read from its start to
    // its end; the public AssetDataSource can start at an offset and stop early.
    String path = dataSpec.uri.getPath();
    if (path.startsWith("/android_asset/")) {
      path = path.substring(15);
    } else if (path.startsWith("/")) {
      path = path.substring(1);
    }
    try {
      return context.getAssets().open(path);
    } catch (IOException e) {
      throw new AssetDataSourceException(e, e instanceof FileNotFoundException
          ? PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND : PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
    }
  }

  public static final class AssetDataSourceException extends DataSourceException {
    public AssetDataSourceException(Throwable cause, int errorCode) {
      super(cause, errorCode);
    }
  }
}
