// Stand-in for media3.
package androidx.media3.datasource;

public final class RawResourceDataSource {
  public static final class RawResourceDataSourceException extends DataSourceException {
    public RawResourceDataSourceException(Throwable cause, int errorCode) {
      super(cause, errorCode);
    }
  }
}
