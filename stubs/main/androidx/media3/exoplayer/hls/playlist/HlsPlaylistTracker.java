// Stand-in for media3.
package androidx.media3.exoplayer.hls.playlist;

import android.net.Uri;

import java.io.IOException;

public interface HlsPlaylistTracker {
  final class PlaylistResetException extends IOException {
    public final Uri url;

    public PlaylistResetException(Uri url) {
      this.url = url;
    }
  }

  final class PlaylistStuckException extends IOException {
    public final Uri url;

    public PlaylistStuckException(Uri url) {
      this.url = url;
    }
  }
}
