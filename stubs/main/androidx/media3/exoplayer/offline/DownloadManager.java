// Stand-in for media3.
package androidx.media3.exoplayer.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.C;
import androidx.media3.common.util.UriUtil;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.Cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Copies each requested URI into the cache, with everything an HLS playlist lists, and keeps the
 * list of downloads in the database. The copying runs on the looper it was created on, not on the
 * given executor.
 */
public final class DownloadManager {
  public interface Listener {
    default void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {}

    default void onDownloadRemoved(DownloadManager downloadManager, Download download) {}
  }

  private static final String TABLE = "ExoPlayerDownloads";
  private static final Pattern URI_ATTRIBUTE = Pattern.compile("URI=\"([^\"]+)\"");

  private final DatabaseProvider databaseProvider;
  private final Cache cache;
  private final DataSource.Factory upstreamFactory;
  private final Handler handler;
  private final Map<String, Download> downloads = new LinkedHashMap<>();
  private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

  public DownloadManager(Context context, DatabaseProvider databaseProvider, Cache cache,
             DataSource.Factory upstreamFactory, Executor executor) {
    this.databaseProvider = databaseProvider;
    this.cache = cache;
    this.upstreamFactory = upstreamFactory;
    this.handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    SQLiteDatabase db = databaseProvider.getWritableDatabase();
    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT PRIMARY KEY NOT NULL, uri TEXT NOT NULL,"
        + " mime_type TEXT, custom_cache_key TEXT, key_set_id BLOB, data BLOB, state INTEGER NOT NULL,"
        + " content_length INTEGER NOT NULL)");
    try (Cursor c = db.query(TABLE, new String[] {"id", "uri", "mime_type", "custom_cache_key", "key_set_id",
        "data", "state", "content_length"}, null, null, null, null, null)) {
      while (c.moveToNext()) {
        DownloadRequest request = new DownloadRequest.Builder(c.getString(0), Uri.parse(c.getString(1)))
            .setMimeType(c.getString(2)).setCustomCacheKey(c.getString(3)).setKeySetId(c.getBlob(4))
            .setData(c.getBlob(5)).build();
        int state = c.getInt(6);
        boolean done = state == Download.STATE_COMPLETED || state == Download.STATE_FAILED;
        // Rows neither completed nor failed, stopped ones included, come back queued and download
        // again; media3 leaves a stopped download stopped.
        downloads.put(request.id, new Download(request, done ? state : Download.STATE_QUEUED, c.getLong(7)));
        if (!done) {
          handler.post(() -> download(request.id));
        }
      }
    }
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  public DownloadIndex getDownloadIndex() {
    return downloads::get;
  }

  public void addDownload(DownloadRequest request) {
    update(new Download(request, Download.STATE_QUEUED, C.LENGTH_UNSET), null);
    handler.post(() -> download(request.id));
  }

  private void download(String id) {
    Download queued = downloads.get(id);
    if (queued == null || queued.state != Download.STATE_QUEUED) {
      return;
    }
    DownloadRequest request = queued.request;
    update(new Download(request, Download.STATE_DOWNLOADING, C.LENGTH_UNSET), null);
    try {
      // The request's stream keys are not used, so every variant and rendition a playlist lists is
      // copied; media3's HLS downloader copies only the selected streams.
      long bytes = copy(request.uri, request.customCacheKey, new HashSet<String>());
      if (downloads.containsKey(id)) {
        update(new Download(request, Download.STATE_COMPLETED, bytes), null);
      }
    } catch (IOException e) {
      if (downloads.containsKey(id)) {
        // The first IOException marks the download failed, while media3 retries a failing download
        // a few times before it gives up.
        update(new Download(request, Download.STATE_FAILED, C.LENGTH_UNSET), e);
      }
    }
  }

  private void update(Download download, Exception finalException) {
    downloads.put(download.request.id, download);
    ContentValues values = new ContentValues();
    values.put("id", download.request.id);
    values.put("uri", download.request.uri.toString());
    values.put("mime_type", download.request.mimeType);
    values.put("custom_cache_key", download.request.customCacheKey);
    values.put("key_set_id", download.request.keySetId);
    values.put("data", download.request.data);
    values.put("state", download.state);
    values.put("content_length", download.contentLength);
    databaseProvider.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    for (Listener listener : listeners) {
      listener.onDownloadChanged(this, download, finalException);
    }
  }

  /** Copies the resource into the cache under its key (else its URI) and returns the bytes copied. */
  private long copy(Uri uri, String key, Set<String> done) throws IOException {
    if (!done.add(uri.toString())) {
      return 0;
    }
    String cacheKey = key != null ? key : uri.toString();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    DataSource source = upstreamFactory.createDataSource();
    try {
      source.open(new DataSpec(uri));
      byte[] buffer = new byte[16 * 1024];
      for (int read; (read = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT; ) {
        out.write(buffer, 0, read);
      }
    } finally {
      source.close();
    }
    byte[] data = out.toByteArray();
    File file = cache.startFile(cacheKey, 0, data.length);
    try (OutputStream fileOut = new FileOutputStream(file)) {
      fileOut.write(data);
    }
    cache.commitFile(file, data.length);
    long total = data.length;
    for (Uri reference : references(uri, data)) {
      total += copy(reference, null, done);
    }
    return total;
  }

  /** The URIs that an HLS playlist lists (entries and URI attributes); none for other data. */
  private static List<Uri> references(Uri base, byte[] data) {
    List<Uri> references = new ArrayList<>();
    String text = new String(data, StandardCharsets.UTF_8);
    if (!text.startsWith("#EXTM3U")) {
      return references;
    }
    for (String line : text.split("\r?\n|\r")) {
      line = line.trim();
      if (line.startsWith("#")) {
        Matcher matcher = URI_ATTRIBUTE.matcher(line);
        if (matcher.find()) {
          references.add(UriUtil.resolveToUri(base.toString(), matcher.group(1)));
        }
      } else if (!line.isEmpty()) {
        references.add(UriUtil.resolveToUri(base.toString(), line));
      }
    }
    return references;
  }
}
