package http;

import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;

/**
 * The HTTP data sources that DRM licence requests use.
 */
public final class HttpClientFactory {
    public static HttpDataSource.Factory create() {
        return new DefaultHttpDataSource.Factory();
    }
}
