// Stand-in for media3.
package androidx.media3.datasource.cache;

import java.io.File;
import java.io.IOException;
import java.util.NavigableSet;

public interface Cache {
  /** Returns a file to write the data of the key into; commitFile makes it readable. */
  File startFile(String key, long position, long length) throws IOException;

  void commitFile(File file, long length) throws IOException;

  NavigableSet<CacheSpan> getCachedSpans(String key);

  void release();
}
