/*
 * Supplies cached content for a download ID. The data source factory comes from DownloadUtil using
 * the stored context, and the download record is looked up through the tracker of the shared
 * OfflineComponents.
 */
package app.download;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.offline.Download;

import downloadutil.DownloadUtil;

import offline.OfflineComponents;

/**
 * Implementation of {@link BaseDownloadProvider} for cached content.
 */
public class CachedDownloadProvider extends BaseDownloadProvider {
    /**
     * Creates a new {@link CachedDownloadProvider}.
     *
     * @param context is the current context.
     */
    public CachedDownloadProvider(Context context) {
        super(context);
    }

    @Override
    public DataSource.Factory getCache(String id) {
        // The id is not used here, so every item gets the cached data source factory built from
        // the same context.
        return DownloadUtil.getCachedDataSourceFactory(context);
    }

    @Override
    public Download getDownload(String id) {
        // The cast assumes the holder hands back OfflineComponents. The holder builds that shared
        // instance on its first call, so this lookup may create the whole download stack.
        OfflineComponents instance = (OfflineComponents) DownloadManagerHolder.getInstance(context);
        if (instance != null) {
            return instance.downloadTracker.getDownload(id);
        }
        return null;
    }
}
