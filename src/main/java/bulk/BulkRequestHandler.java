/*
 * Groups what a bulk download of playlist items needs: the renderer and data source factories, the
 * track storage with its settings, the per-item request handler, the media download manager and
 * the playlist item parser. The constructor stores each argument as given, without checks. No
 * method here starts work, so callers read these fields to run the downloads.
 */
package bulk;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.offline.DownloadManager;

import ads.json.PlaylistItemParser;
import request.DownloadRequestHandler;
import trackstorage.ExoDownloadTrackStorage;
import trackstorage.TrackStorageSettings;

/**
 * Downloads several playlist items with the preferred and fallback track settings.
 */
public final class BulkRequestHandler {
    public final RenderersFactory renderersFactory;
    public final DataSource.Factory dataSourceFactory;
    public final ExoDownloadTrackStorage trackStorage;
    public final DownloadRequestHandler requestHandler;
    public final DownloadManager downloadManager;
    public final PlaylistItemParser parser;
    public final TrackStorageSettings settings;

    /**
     * Nothing is copied or validated, so a null argument surfaces only where the field is later
     * used.
     */
    public BulkRequestHandler(RenderersFactory renderersFactory, DataSource.Factory dataSourceFactory,
                              ExoDownloadTrackStorage trackStorage, DownloadRequestHandler requestHandler,
                              DownloadManager downloadManager, PlaylistItemParser parser, TrackStorageSettings settings) {
        this.renderersFactory = renderersFactory;
        this.dataSourceFactory = dataSourceFactory;
        this.trackStorage = trackStorage;
        this.requestHandler = requestHandler;
        this.downloadManager = downloadManager;
        this.parser = parser;
        this.settings = settings;
    }
}
