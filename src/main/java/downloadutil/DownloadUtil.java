/*
 * Lazily creates one database provider, one download cache and one HTTP data source factory per
 * process, kept in static fields, and combines them into a cache-reading factory. The getters are
 * synchronized, so concurrent first calls still create each object once. The cache getter calls
 * the database getter itself, so callers need no set-up order.
 */
package downloadutil;

import android.content.Context;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;

/**
 * The process-wide download cache, its database and the data source factories that fill and
 * read it.
 */
public final class DownloadUtil {
    private static DatabaseProvider databaseProvider;
    private static Cache downloadCache;
    private static DataSource.Factory dataSourceFactory;

    public static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null)
            databaseProvider = new StandaloneDatabaseProvider(context.getApplicationContext());
        return databaseProvider;
    }

    public static synchronized Cache getDownloadCache(Context context) {
        // The cache lives in a downloads folder under the app's files directory. With a
        // NoOpCacheEvictor it never evicts content by size.
        if (downloadCache == null)
            downloadCache = new SimpleCache(new File(context.getApplicationContext().getFilesDir(), "downloads"),
                    new NoOpCacheEvictor(), getDatabaseProvider(context));
        return downloadCache;
    }

    public static synchronized DataSource.Factory getDataSourceFactory() {
        if (dataSourceFactory == null)
            dataSourceFactory = new DefaultHttpDataSource.Factory();
        return dataSourceFactory;
    }

    /**
     * Reads from the download cache, and from the network (or a local file) what it lacks.
     */
    public static DataSource.Factory getCachedDataSourceFactory(Context context) {
        // Each call builds a new factory, but every factory shares the one cache.
        // DefaultDataSourceFactory hands http and https URIs to the shared HTTP factory and opens
        // local URIs itself.
        return new CacheDataSource.Factory()
                .setCache(getDownloadCache(context))
                .setUpstreamDataSourceFactory(new DefaultDataSourceFactory(context, null, getDataSourceFactory()));
    }
}
