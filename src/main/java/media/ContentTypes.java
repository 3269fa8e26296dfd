package media;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;

/**
 * A stream URL's kind, and the format code the DAI plugin of the page is told: 0 ism, 1 mpd,
 * 2 hls, -1 any other.
 */
public final class ContentTypes {

    /**
     * The media3 content type that the URL's file name or extension names.
     */
    public static int inferType(Uri uri) {
        return Util.inferContentType(uri);
    }

    /**
     * The page's plugin reads these codes, so their values must stay as they are. For example, HLS
     * gives 2, and RTSP or other types give -1.
     */
    public static int toFormat(int contentType) {
        switch (contentType) {
            case C.CONTENT_TYPE_SS:
                return 0;
            case C.CONTENT_TYPE_DASH:
                return 1;
            case C.CONTENT_TYPE_HLS:
                return 2;
            default:
                return -1;
        }
    }
}
