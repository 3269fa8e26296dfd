package app.download;

import android.content.Context;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;

import bulk.BulkRequestHandler;

import downloadutil.DownloadTracker;
import downloadutil.DownloadUtil;

import java.util.concurrent.Executors;

import notification.DownloadNotificationManager;

import offline.OfflineComponents;

import ads.json.ParserProvider;
import ads.json.PlaylistItemParser;

import request.DownloadRequestHandler;

import settings.ContextSettings;
import settings.Settings;

import trackstorage.ExoDownloadTrackStorage;
import trackstorage.TrackStorageSettings;

/**
 * Holder class to manage the singleton instance of {@link OfflineComponents}.
 * This class ensures that only one instance of {@link OfflineComponents}
 * is created and reused throughout the application's lifecycle.
 */
public final class DownloadManagerHolder {
    /**
     * Created lazily by getInstance and never cleared here, so it lives as long as the process.
     */
    public static OfflineComponents instance;

    /**
     * Retrieves the single instance of {@link OfflineComponents}.
     * If the instance has not been created yet, it initializes a new instance.
     *
     * @param context the context used to obtain the download cache and set up the service.
     * @return the singleton instance of {@link OfflineComponents}.
     */
    public static synchronized DownloadApi getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        // One track storage is passed to both the request handler and the bulk handler, so both
        // see the same stored track choices.
        ExoDownloadTrackStorage exoDownloadTrackStorage = new ExoDownloadTrackStorage();
        Settings downloadSettings = new ContextSettings(context);
        PlaylistItemParser playlistItemParser = ParserProvider.getParser();
        DownloadManager downloadManager;

        // Downloads run on a fixed pool of six threads; raising this allows more parallel segment
        // downloads.
        downloadManager = new DownloadManager(context, DownloadUtil.getDatabaseProvider(context), DownloadUtil.getDownloadCache(context), DownloadUtil.getDataSourceFactory(), Executors.newFixedThreadPool(6));

        // Extension renderer mode 0 leaves extension renderers off, so only the built-in renderers
        // are used to inspect tracks.
        DownloadRequestHandler downloadHandler = new DownloadRequestHandler(DownloadUtil.getDataSourceFactory(), new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF), exoDownloadTrackStorage);

        // The application context is used so the notification manager does not hold on to an
        // activity.
        DownloadNotificationManager service = new DownloadNotificationManager(
                context.getApplicationContext(),
                new DownloadNotificationHelper(
                        context.getApplicationContext(),
                        DownloadNotificationConfig.getChannelId()
                ),
                downloadManager
        );
        BulkRequestHandler bulkRequestHandler = new BulkRequestHandler(
                new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF),
                DownloadUtil.getDataSourceFactory(), exoDownloadTrackStorage,
                downloadHandler, downloadManager, playlistItemParser,
                new TrackStorageSettings(downloadSettings.getPreferredTrackSetting(), downloadSettings.getFallbackTrackSetting()));
        // The same download manager backs the tracker, the notification manager and the bulk
        // handler.
        instance = new OfflineComponents(downloadHandler, bulkRequestHandler, new DownloadTracker(downloadManager), playlistItemParser, service);
        return instance;
    }
}
