// Stand-in for media3.
package androidx.media3.common;

public final class TrackGroup {
  public final int length;
  public final String id;
  public final int type;
  private final Format[] formats;

  public TrackGroup(String id, Format... formats) {
    this.id = id;
    this.formats = formats;
    this.length = formats.length;
    // An empty format list gives TRACK_TYPE_UNKNOWN here, where media3 rejects it with
    // IllegalArgumentException.
    this.type = formats.length == 0 ? C.TRACK_TYPE_UNKNOWN : trackTypeOf(formats[0].sampleMimeType);
  }

  public Format getFormat(int index) {
    return formats[index];
  }

  public int indexOf(Format format) {
    for (int i = 0; i < formats.length; i++) {
      if (formats[i] == format) {
        return i;
      }
    }
    return -1;
  }

  private static int trackTypeOf(String mimeType) {
    if (mimeType == null) {
      return C.TRACK_TYPE_UNKNOWN;
    } else if (mimeType.startsWith("video/")) {
      return C.TRACK_TYPE_VIDEO;
    } else if (mimeType.startsWith("audio/")) {
      return C.TRACK_TYPE_AUDIO;
    } else if (mimeType.startsWith("text/") || mimeType.equals("application/x-subrip")
        || mimeType.equals("application/ttml+xml") || mimeType.startsWith("application/cea-")) {
      return C.TRACK_TYPE_TEXT;
    } else if (mimeType.equals("application/id3") || mimeType.equals("application/x-emsg")) {
      return C.TRACK_TYPE_METADATA;
    }
    return C.TRACK_TYPE_UNKNOWN;
  }
}
