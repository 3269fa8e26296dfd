package app.media;

import android.net.Uri;

import androidx.media3.common.e0_2;
import androidx.media3.common.y_2;

import serialization.SubtitleSerializer;

import java.util.Locale;

import tools.LanguageResolver;

import tracks.Track;
import tracks.TrackType;

import org.json.JSONException;

/**
 * Builds caption tracks from player formats and player subtitle configurations from tracks, using
 * a "SIDELOADED" key prefix to carry a serialized track through the player.
 */
public final class SubtitleHelper {
    public static final SubtitleSerializer serializer = new SubtitleSerializer();

    /**
     * Returns null when the format or its l field is null, or when a sideloaded payload fails to
     * parse.
     */
    public static Track createSubtitleItem(y_2 format, String cacheKey) {
        if (format == null || format.l == null)
            return null;
        if (format.a != null && format.a.startsWith("SIDELOADED")) {
            // strip the "SIDELOADED" prefix to get the serialized track
            String json = format.a.substring(10);
            try {
                Track item = serializer.deserialize(json);
                // Deserialized tracks without a label fall back to the cache key so they still
                // show a name.
                if (item.getLabel() == null)
                    item = new Track.TrackBuilder(item)
                            .setLabel(cacheKey)
                            .build();
                return item;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        String title = format.b;
        String language = LanguageResolver.resolve(format.c, cacheKey);
        String playerLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        // With no title on the format, the resolved language becomes the label.
        if (format.b == null)
            title = language;
        if (format.a != null && format.a.contains(":")) {
            // Only the segment after the first colon is used, and it replaces the title only when
            // it contains it. A value ending in ":" has no second segment, so indexing [1] throws.
            String maybeTitle = format.a.split(":")[1];
            if (maybeTitle.contains(title))
                title = maybeTitle;
        }
        boolean selected = false;
        // With flag 4 set, the track is default only when its language matches the device display
        // language in English; flag 1 alone marks it default.
        if ((format.d & 4) != 0) {
            selected = playerLanguage.equals(language);
        } else if ((format.d & 1) != 0) {
            selected = true;
        }
        return new Track.TrackBuilder()
                .setDefault(selected)
                .setKind(TrackType.CAPTIONS)
                .setFile(format.a)
                .setLabel(title)
                .build();
    }

    public static String getSideloadedKey(Track track) {
        // This key is what createSubtitleItem recognises and strips again.
        return "SIDELOADED" + serializer.serialize(track);
    }

    public static Track toAssetUri(final Track track) {
        String path = track.getFile();
        boolean isAsset = !path.startsWith("/") && !path.contains("//");
        if (isAsset) {
            path = "asset:///" + path;
            return new Track.TrackBuilder(track)
                    .setFile(path)
                    .build();
        }
        return track;
    }

    public static boolean isCea608Or708(y_2 format) {
        return format != null &&
                format.l != null &&
                (format.l.equals("application/cea-608") || format.l.equals("application/cea-708"));
    }

    public static e0_2.k_2 toSubtitleConfiguration(final Track track) {
        return new e0_2.k_2
                .a_2(Uri.parse(track.getFile()))
                .k(getSideloadedKey(track))
                .n(getMimeType(track))
                .p(track.isDefault() ? 1 : 4)
                .l(track.getLabel())
                .m(null)
                .i();
    }

    private static String getMimeType(final Track track) {
        final String support = track.getFile();
        // An unrecognised or missing extension yields the empty string.
        String mimetype = "";
        if (support != null && !support.isEmpty()) {
            // The checks use contains rather than an ending match, so ".vtt" anywhere in the path
            // wins over later checks.
            if (support.contains(".vtt"))
                mimetype = "text/vtt";
            else if (support.contains(".srt") || support.contains(".txt"))
                mimetype = "application/x-subrip";
            else if (support.contains(".xml") || support.contains(".dfxp"))
                mimetype = "application/ttml+xml";
        }
        return mimetype;
    }
}
