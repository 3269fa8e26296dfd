/*
 * Converts a playlist item into a Media3 media item and its caption subtitle configurations, and
 * builds the data source factory the player reads through. toMediaItem picks the media URL,
 * resolves a MIME type from it, stores the playlist item as the tag and adds a Widevine DRM
 * configuration when the item has one. createDataSourceFactory builds a user agent from the app
 * version, then wraps an HTTP factory whose transfer listener forwards events to an optional
 * bandwidth meter and reports each started URI to UrlTracker. toSubtitleConfigurations hands each
 * captions track to SubtitleHelper. All methods are static and share no state.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import links.UriTypeResolver;

import tools.UrlTracker;

import app.captions.Track;
import app.captions.TrackType;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.TransferListener;

import playlist.PlaylistItem;

public final class MediaItemHelper {
    public static MediaItem toMediaItem(PlaylistItem playlistItem) {
        // A null item gives a null media item, so callers must handle a null result.
        if (playlistItem == null)
            return null;
        // The media URL is the first source's file; only an item without sources falls back to its
        // description.
        String url = playlistItem.getSources() == null || playlistItem.getSources().isEmpty() ? playlistItem.getDescription() : playlistItem.getSources().get(0).getFile();
        Uri uri = Uri.parse(url);
        String type = UriTypeResolver.resolve(uri);
        MediaItem.Builder mediaItem = new MediaItem.Builder()
                .setMediaMetadata(new MediaMetadata.Builder()
                        .setTitle(playlistItem.getTitle())
                        .build())
                .setMediaId(playlistItem.getMediaId())
                .setUri(url)
                .setTag(playlistItem)
                .setMimeType(type);
        // The DRM scheme is always Widevine; only the license URL comes from the item's DRM
        // config.
        if (playlistItem.getDrmConfig() != null) {
            MediaItem.DrmConfiguration drmConfig = new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                    .setLicenseUri(playlistItem.getDrmConfig().getLicenseUrl())
                    .build();
            mediaItem.setDrmConfiguration(drmConfig);
        }
        return mediaItem.build();
    }

    public static String getAppVersion(Context context) {
        String packageName = context.getPackageName();
        // "?" stays as the version when the package lookup throws NameNotFoundException.
        String appVersion = "?";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appVersion;
    }

    public static DataSource.Factory createDataSourceFactory(Context context, Map<String, String> headers, final DefaultBandwidthMeter bandwidthMeter, boolean allowCrossProtocolRedirects) {
        String appVersion = getAppVersion(context);
        // For example, with version "2.0" on Android release "13" this gives "ExoPlayerDemo/2.0
        // (Linux;Android 13) AndroidXMedia3/1.1.1".
        String userAgent = String.format("%s/%s (Linux;Android %s) %s",
                "ExoPlayerDemo", appVersion, Build.VERSION.RELEASE, "AndroidXMedia3/1.1.1");
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(new TransferListener() {
                    @Override
                    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                        if (bandwidthMeter != null)
                            bandwidthMeter.onTransferInitializing(source, dataSpec, isNetwork);
                    }

                    @Override
                    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                        if (bandwidthMeter != null)
                            bandwidthMeter.onTransferStart(source, dataSpec, isNetwork);
                        // Only the transfer-start callback reports the URI to UrlTracker, so each
                        // opened request is tracked once rather than once per chunk.
                        String uri = String.valueOf(dataSpec.uri);
                        UrlTracker.track(uri);
                    }

                    @Override
                    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork,
                                                   int bytesTransferred) {
                        if (bandwidthMeter != null)
                            bandwidthMeter.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
                    }

                    @Override
                    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                        if (bandwidthMeter != null)
                            bandwidthMeter.onTransferEnd(source, dataSpec, isNetwork);
                    }
                })
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000)
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
        // The headers become default request properties sent with every HTTP request; a null map
        // leaves none set.
        if (headers != null)
            httpDataSourceFactory.setDefaultRequestProperties(headers);
        // The default factory serves non-HTTP URIs such as files and assets from local sources and
        // uses the configured HTTP factory for network URIs; the same meter is passed as its
        // transfer listener.
        return new DefaultDataSourceFactory(context, bandwidthMeter, httpDataSourceFactory);
    }

    /**
     * Returns an empty list rather than null when there are no tracks; playlistItem must not be
     * null, since getTracks is called on it directly.
     */
    public static List<MediaItem.SubtitleConfiguration> toSubtitleConfigurations(PlaylistItem playlistItem) {
        List<MediaItem.SubtitleConfiguration> subs = new ArrayList<>();
        if (playlistItem.getTracks() == null || playlistItem.getTracks().isEmpty())
            return subs;
        subs = new ArrayList<>();
        // Only tracks whose kind is CAPTIONS are kept, in their original order; other kinds are
        // skipped.
        for (Track track : playlistItem.getTracks())
            if (track.getKind() == TrackType.CAPTIONS)
                subs.add(SubtitleHelper.toSubtitleConfiguration(track));
        return subs;
    }
}
