// Stand-in for media3.
package androidx.media3.datasource;

import androidx.media3.common.PlaybackException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class DefaultHttpDataSource extends BaseDataSource implements HttpDataSource {
  private final Factory factory;
  private HttpURLConnection connection;

  private DefaultHttpDataSource(Factory factory) {
    super(true);
    this.factory = factory;
  }

  private HttpURLConnection connect(URL url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setConnectTimeout(factory.connectTimeoutMs);
    connection.setReadTimeout(factory.readTimeoutMs);
    for (Map.Entry<String, String> property : factory.requestProperties.entrySet()) {
      connection.setRequestProperty(property.getKey(), property.getValue());
    }
    if (factory.userAgent != null) {
      connection.setRequestProperty("User-Agent", factory.userAgent);
    }
    return connection;
  }

  @Override
  protected InputStream openStream(DataSpec dataSpec) throws HttpDataSourceException {
    try {
      URL url = new URL(dataSpec.uri.toString());
      connection = connect(url);
      int code = connection.getResponseCode();
      // At most one extra hop is followed here; the public source follows a chain of redirects up
      // to a fixed limit.
      String location = connection.getHeaderField("Location");
      // HttpURLConnection itself follows redirects within one protocol only.
      if (code / 100 == 3 && location != null && factory.allowCrossProtocolRedirects) {
        connection.disconnect();
        connection = connect(new URL(url, location));
        code = connection.getResponseCode();
      }
      if (code < 200 || code > 299) {
        // The public source also reads the error body and headers into this exception; here only
        // the code and message are passed.
        throw new InvalidResponseCodeException(code, connection.getResponseMessage(), dataSpec);
      }
      return connection.getInputStream();
    } catch (HttpDataSourceException e) {
      throw e;
    } catch (IOException e) {
      // Every other IOException gets the connection-failed code here, while the public source
      // gives a socket timeout the connection-timeout code.
      throw new HttpDataSourceException(e, dataSpec, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
    }
  }

  @Override
  public void close() throws IOException {
    try {
      super.close();
    } finally {
      if (connection != null) {
        connection.disconnect();
        connection = null;
      }
    }
  }

  public static final class Factory implements HttpDataSource.Factory {
    private final Map<String, String> requestProperties = new HashMap<>();
    private String userAgent;
    private int connectTimeoutMs = 8000;
    private int readTimeoutMs = 8000;
    private boolean allowCrossProtocolRedirects;
    private TransferListener transferListener;

    @Override
    public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
      requestProperties.clear();
      requestProperties.putAll(defaultRequestProperties);
      return this;
    }

    public Factory setUserAgent(String userAgent) { this.userAgent = userAgent; return this; }
    public Factory setConnectTimeoutMs(int timeoutMs) { this.connectTimeoutMs = timeoutMs; return this; }
    public Factory setReadTimeoutMs(int timeoutMs) { this.readTimeoutMs = timeoutMs; return this; }
    public Factory setAllowCrossProtocolRedirects(boolean allow) { this.allowCrossProtocolRedirects = allow; return this; }
    public Factory setTransferListener(TransferListener listener) { this.transferListener = listener; return this; }

    @Override
    public DefaultHttpDataSource createDataSource() {
      DefaultHttpDataSource dataSource = new DefaultHttpDataSource(this);
      dataSource.addTransferListener(transferListener);
      return dataSource;
    }
  }
}
