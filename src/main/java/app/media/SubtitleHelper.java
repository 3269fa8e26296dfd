package app.media;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;

import ads.json.SubtitleSerializer;

import java.util.Locale;

import tools.LanguageResolver;

import app.captions.Track;
import app.captions.TrackType;

import org.json.JSONException;

/**
 * Builds caption tracks from player formats and player subtitle configurations from tracks, using
 * a "SIDELOADED" key prefix to carry a serialized track through the player. As the serializer
 * reads them, a track's label holds its file and its url the name that shows.
 */
public final class SubtitleHelper {
    public static final SubtitleSerializer serializer = new SubtitleSerializer();

    /**
     * Returns null when the format or its sampleMimeType field is null, or when a sideloaded payload fails to
     * parse.
     */
    public static Track createSubtitleItem(Format format, String cacheKey) {
        if (format == null || format.sampleMimeType == null)
            return null;
        if (format.id != null && format.id.startsWith("SIDELOADED")) {
            // strip the "SIDELOADED" prefix to get the serialized track
            String json = format.id.substring(10);
            try {
                Track item = serializer.parseCaptionTrack(json);
                // Deserialized tracks without a label fall back to the cache key so they still
                // show a name.
                if (item.getUrl() == null)
                    item = new Track.TrackBuilder(item)
                            .setUrl(cacheKey)
                            .build();
                return item;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        String title = format.label;
        String language = LanguageResolver.resolve(format.language, cacheKey);
        String playerLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        // With no title on the format, the resolved language becomes the label.
        if (format.label == null)
            title = language;
        if (format.id != null && format.id.contains(":")) {
            // Only the segment after the first colon is used, and it replaces the title only when
            // it contains it. A value ending in ":" has an empty second segment.
            String maybeTitle = format.id.split(":", -1)[1];
            if (maybeTitle.contains(title))
                title = maybeTitle;
        }
        boolean selected = false;
        // With flag 4 set, the track is default only when its language matches the device display
        // language in English; flag 1 alone marks it default.
        if ((format.selectionFlags & C.SELECTION_FLAG_AUTOSELECT) != 0) {
            selected = playerLanguage.equals(language);
        } else if ((format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0) {
            selected = true;
        }
        return new Track.TrackBuilder()
                .setDefault(selected)
                .setKind(TrackType.CAPTIONS)
                .setLabel(format.id)
                .setUrl(title)
                .build();
    }

    public static String getSideloadedKey(Track track) {
        // This key is what createSubtitleItem recognises and strips again.
        return "SIDELOADED" + serializer.captionTrackToJson(track);
    }

    public static Track toAssetUri(final Track track) {
        String path = track.getLabel();
        boolean isAsset = !path.startsWith("/") && !path.contains("//");
        if (isAsset) {
            path = "asset:///" + path;
            return new Track.TrackBuilder(track)
                    .setLabel(path)
                    .build();
        }
        return track;
    }

    public static boolean isCea608Or708(Format format) {
        return format != null &&
                format.sampleMimeType != null &&
                (format.sampleMimeType.equals("application/cea-608") || format.sampleMimeType.equals("application/cea-708"));
    }

    public static MediaItem.SubtitleConfiguration toSubtitleConfiguration(final Track track) {
        return new MediaItem.SubtitleConfiguration
                .Builder(Uri.parse(track.getLabel()))
                .setId(getSideloadedKey(track))
                .setMimeType(getMimeType(track))
                .setSelectionFlags(track.isDefault() ? C.SELECTION_FLAG_DEFAULT : C.SELECTION_FLAG_AUTOSELECT)
                .setLabel(track.getUrl())
                .setLanguage(null)
                .build();
    }

    private static String getMimeType(final Track track) {
        final String file = track.getLabel();
        // An unrecognised or missing extension yields the empty string.
        String mimetype = "";
        if (file != null && !file.isEmpty()) {
            // The checks use contains rather than an ending match, so ".vtt" anywhere in the path
            // wins over later checks.
            if (file.contains(".vtt"))
                mimetype = "text/vtt";
            else if (file.contains(".srt") || file.contains(".txt"))
                mimetype = "application/x-subrip";
            else if (file.contains(".xml") || file.contains(".dfxp"))
                mimetype = "application/ttml+xml";
        }
        return mimetype;
    }
}
