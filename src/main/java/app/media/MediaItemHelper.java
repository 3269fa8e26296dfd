package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.media3.common.e0_2;
import androidx.media3.common.l_2;
import androidx.media3.common.p0_2;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import links.UriTypeResolver;

import tools.UrlTracker;

import tracks.Track;
import tracks.TrackType;

import n2.c0_2;
import n2.f_2;
import n2.j_2;
import n2.m_2;

import playlist.PlaylistItem;

public final class MediaItemHelper {
    public static e0_2 toMediaItem(PlaylistItem playlistItem) {
        if (playlistItem == null)
            return null;
        // The description, when present, takes the place of the first source's file as the media
        // URL. With no description and an empty source list, get(0) throws.
        String url = playlistItem.getDescription() == null ? playlistItem.getSources().get(0).getFile() : playlistItem.getDescription();
        Uri uri = Uri.parse(url);
        String type = UriTypeResolver.resolve(uri);
        e0_2.c_2 mediaItem = new e0_2.c_2()
                .f(new p0_2.b_2()
                        .m0(playlistItem.getMediaId())
                        .H())
                .e(playlistItem.getLink())
                .l(url)
                .j(playlistItem)
                .g(type);
        if (playlistItem.getDrmConfig() != null) {
            // The DRM license URL is set only when the item has a DRM config, and the rest of that
            // config is ignored.
            e0_2.f_2 drmConfig = new e0_2.f_2.a_2(l_2.d)
                    .o(playlistItem.getDrmConfig().getLicenseUrl())
                    .i();
            mediaItem.c(drmConfig);
        }
        return mediaItem.a();
    }

    public static String getAppVersion(Context context) {
        String packageName = context.getPackageName();
        // "?" is returned when the package lookup fails.
        String appVersion = "?";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appVersion;
    }

    public static f_2.a_2 createDataSourceFactory(Context context, Map<String, String> headers, final DefaultBandwidthMeter bandwidthMeter, boolean allowCrossProtocolRedirects) {
        String appVersion = getAppVersion(context);
        // Example result: "ExoPlayerDemo/2.0 (Linux;Android 14) AndroidXMedia3/1.1.1".
        String userAgent = String.format("%s/%s (Linux;Android %s) %s",
                "ExoPlayerDemo", appVersion, Build.VERSION.RELEASE, "AndroidXMedia3/1.1.1");
        m_2.b_2 httpDataSourceFactory = new m_2.b_2()
                .h(userAgent)
                .g(new c0_2() {
                    @Override
                    public void onTransferInitializing(f_2 source, j_2 dataSpec, boolean isNetwork) {
                        if (bandwidthMeter != null)
                            bandwidthMeter.onTransferInitializing(source, dataSpec, isNetwork);
                    }

                    @Override
                    public void onTransferStart(f_2 source, j_2 dataSpec, boolean isNetwork) {
                        if (bandwidthMeter != null)
                            bandwidthMeter.onTransferStart(source, dataSpec, isNetwork);
                        Objects.toString(dataSpec.a);
                        String uri = String.valueOf(dataSpec.a);
                        UrlTracker.track(uri);
                    }

                    @Override
                    public void onBytesTransferred(f_2 source, j_2 dataSpec, boolean isNetwork,
                                                   int bytesTransferred) {
                        if (bandwidthMeter != null)
                            bandwidthMeter.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
                    }

                    @Override
                    public void onTransferEnd(f_2 source, j_2 dataSpec, boolean isNetwork) {
                        if (bandwidthMeter != null)
                            bandwidthMeter.onTransferEnd(source, dataSpec, isNetwork);
                    }
                })
                .d(8000)
                .f(8000)
                .c(allowCrossProtocolRedirects);
        // Extra headers are applied only when a map is passed, and null is allowed.
        if (headers != null)
            httpDataSourceFactory.e(headers);
        return new n2.l_2(context, bandwidthMeter, httpDataSourceFactory);
    }

    public static List<e0_2.k_2> toSubtitleConfigurations(PlaylistItem playlistItem) {
        List<e0_2.k_2> subs = new ArrayList<>();
        // Returns an empty, mutable list when the item has no tracks; only CAPTIONS tracks are
        // converted.
        if (playlistItem.getTracks() == null || playlistItem.getTracks().isEmpty())
            return subs;
        subs = new ArrayList<>();
        for (Track track : playlistItem.getTracks())
            if (track.getKind() == TrackType.CAPTIONS)
                subs.add(SubtitleHelper.toSubtitleConfiguration(track));
        return subs;
    }
}
