// Stand-in for media3.
package androidx.media3.exoplayer.offline;

import java.io.IOException;

public interface DownloadIndex {
  /** The download with the id, or null. */
  Download getDownload(String id) throws IOException;
}
