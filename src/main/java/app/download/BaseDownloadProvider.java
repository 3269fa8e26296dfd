package app.download;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.offline.Download;

/**
 * Base class for providing either offline or cached content.
 */
public abstract class BaseDownloadProvider {

    /**
     * Kept public and final so subclasses can reach the context without a getter.
     */
    public final Context context;

    /**
     * Creates a new {@link BaseDownloadProvider}.
     *
     * @param context is the current app context.
     */
    public BaseDownloadProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns the cache associated with the given download ID.
     *
     * @param id is the unique ID of the download item.
     * @return the associated cache instance.
     */
    public abstract DataSource.Factory getCache(String id);

    /**
     * Returns the download associated with the given ID.
     *
     * @param id is the unique identifier of the media item
     *           whose download data is to be retrieved.
     * @return The associated download instance.
     */
    public abstract Download getDownload(String id);
}
