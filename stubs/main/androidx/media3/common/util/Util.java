// Stand-in for media3.
package androidx.media3.common.util;

import android.net.Uri;

import androidx.media3.common.C;

public final class Util {
  private Util() {}

  /** Guesses the content type from the URI's scheme and path. */
  public static int inferContentType(Uri uri) {
    if ("rtsp".equalsIgnoreCase(uri.getScheme())) {
      return C.CONTENT_TYPE_RTSP;
    }
    String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
    if (path.endsWith(".mpd")) {
      return C.CONTENT_TYPE_DASH;
    } else if (path.endsWith(".m3u8")) {
      return C.CONTENT_TYPE_HLS;
    } else if (path.matches(".*\\.isml?(/manifest(\\(.+\\))?)?")) {
      return C.CONTENT_TYPE_SS;
    }
    return C.CONTENT_TYPE_OTHER;
  }
}
