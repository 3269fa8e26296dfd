// Stand-in for media3.
package androidx.media3.datasource.cache;

import androidx.media3.database.DatabaseProvider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.UUID;

/** Keeps one file per key in the given folder. */
public final class SimpleCache implements Cache {
  private static final String SUFFIX = ".v3.exo";

  private final File cacheDir;

  /**
   * The evictor and database provider are ignored, and the folder is not locked, unlike the public
   * SimpleCache, which allows one instance per folder.
   */
  public SimpleCache(File cacheDir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
    this.cacheDir = cacheDir;
  }

  private File fileFor(String key, String suffix) {
    return new File(cacheDir, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)) + suffix);
  }

  @Override
  public synchronized File startFile(String key, long position, long length) throws IOException {
    if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
      throw new IOException("Cannot create " + cacheDir);
    }
    return fileFor(key, ".tmp");
  }

  @Override
  public synchronized void commitFile(File file, long length) throws IOException {
    String name = file.getName();
    File target = new File(cacheDir, name.substring(0, name.length() - 4) + SUFFIX);
    if (file.length() != length || !file.renameTo(target)) {
      throw new IOException("Cannot commit " + file);
    }
  }

  @Override
  public synchronized NavigableSet<CacheSpan> getCachedSpans(String key) {
    NavigableSet<CacheSpan> spans = new TreeSet<>();
    File file = fileFor(key, SUFFIX);
    if (file.isFile()) {
      spans.add(new CacheSpan(key, 0, file.length(), file));
    }
    return spans;
  }

  @Override
  public void release() {
  }
}
