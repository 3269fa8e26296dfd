// Stand-in for media3.
package androidx.media3.datasource.cache;

import java.io.File;

public class CacheSpan implements Comparable<CacheSpan> {
  public final String key;
  public final long position;
  public final long length;
  public final boolean isCached;
  public final File file;

  public CacheSpan(String key, long position, long length, File file) {
    this.key = key;
    this.position = position;
    this.length = length;
    this.isCached = file != null;
    this.file = file;
  }

  /**
   * Spans are ordered by position alone here; the public CacheSpan compares keys first.
   */
  @Override
  public int compareTo(CacheSpan other) {
    return Long.compare(position, other.position);
  }
}
