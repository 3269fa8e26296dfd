package links;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;

/**
 * The MIME type of a media URI from its path; null when the path names no streaming format.
 */
public final class UriTypeResolver {
    public static String resolve(Uri uri) {
        // Only the URI's path is read, so a .m3u8 path gives the HLS type and a .mp4 path gives
        // null. Callers need a fallback for null.
        switch (Util.inferContentType(uri)) {
            case C.CONTENT_TYPE_HLS:
                return "application/x-mpegURL";
            case C.CONTENT_TYPE_DASH:
                return "application/dash+xml";
            case C.CONTENT_TYPE_SS:
                return "application/vnd.ms-sstr+xml";
            default:
                return null;
        }
    }
}
