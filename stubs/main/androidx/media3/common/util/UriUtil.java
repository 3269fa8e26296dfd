// Stand-in for media3.
package androidx.media3.common.util;

import android.net.Uri;

public final class UriUtil {
  private UriUtil() {}

  /** Resolves a reference, such as a playlist entry, against the URI of the file that holds it. */
  public static Uri resolveToUri(String baseUri, String referenceUri) {
    if (Uri.parse(referenceUri).getScheme() != null) {
      return Uri.parse(referenceUri);
    }
    String base = baseUri;
    int query = base.indexOf('?');
    if (query >= 0) {
      base = base.substring(0, query);
    }
    if (referenceUri.startsWith("/")) {
      int authority = base.indexOf("//");
      int path = authority < 0 ? 0 : base.indexOf('/', authority + 2);
      return Uri.parse((path < 0 ? base : base.substring(0, path)) + referenceUri);
    }
    // Keeps ./ and ../ segments, which media3 resolves.
    return Uri.parse(base.substring(0, base.lastIndexOf('/') + 1) + referenceUri);
  }
}
