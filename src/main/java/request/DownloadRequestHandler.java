package request;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.RenderersFactory;

import trackstorage.ExoDownloadTrackStorage;

/**
 * Builds download requests for single items, with the track choices kept in the track storage.
 */
public final class DownloadRequestHandler {
    public final DataSource.Factory dataSourceFactory;
    public final RenderersFactory renderersFactory;
    public final ExoDownloadTrackStorage trackStorage;

    /**
     * Stores the three parts as given and checks none of them, so builders must pass all three.
     */
    public DownloadRequestHandler(DataSource.Factory dataSourceFactory, RenderersFactory renderersFactory,
                                  ExoDownloadTrackStorage trackStorage) {
        this.dataSourceFactory = dataSourceFactory;
        this.renderersFactory = renderersFactory;
        this.trackStorage = trackStorage;
    }
}
