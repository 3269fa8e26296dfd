// Stand-in for media3.
package androidx.media3.datasource;

/**
 * Only the exception here; media3's class also reads content URIs.
 */
public final class ContentDataSource {
  public static final class ContentDataSourceException extends DataSourceException {
    public ContentDataSourceException(Throwable cause, int errorCode) {
      super(cause, errorCode);
    }
  }
}
