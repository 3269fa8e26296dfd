// Stand-in for media3.
package androidx.media3.datasource;

import androidx.media3.common.PlaybackException;

import java.io.IOException;
import java.util.Map;

public interface HttpDataSource extends DataSource {
  interface Factory extends DataSource.Factory {
    @Override
    HttpDataSource createDataSource();

    Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties);
  }

  class HttpDataSourceException extends DataSourceException {
    public final DataSpec dataSpec;

    public HttpDataSourceException(IOException cause, DataSpec dataSpec, int errorCode) {
      super(cause, errorCode);
      this.dataSpec = dataSpec;
    }

    public HttpDataSourceException(String message, DataSpec dataSpec, int errorCode) {
      super(message, errorCode);
      this.dataSpec = dataSpec;
    }
  }

  final class CleartextNotPermittedException extends HttpDataSourceException {
    public CleartextNotPermittedException(IOException cause, DataSpec dataSpec) {
      super(cause, dataSpec, PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED);
    }
  }

  final class InvalidContentTypeException extends HttpDataSourceException {
    public final String contentType;

    public InvalidContentTypeException(String contentType, DataSpec dataSpec) {
      super("Invalid content type: " + contentType, dataSpec, PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE);
      this.contentType = contentType;
    }
  }

  /**
   * Unlike the public class, this one carries no response headers or body, only the code and
   * message.
   */
  final class InvalidResponseCodeException extends HttpDataSourceException {
    public final int responseCode;
    public final String responseMessage;

    public InvalidResponseCodeException(int responseCode, String responseMessage, DataSpec dataSpec) {
      super("Response code: " + responseCode, dataSpec, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS);
      this.responseCode = responseCode;
      this.responseMessage = responseMessage;
    }
  }
}
