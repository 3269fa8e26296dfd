/*
 * Keeps one reader per content URI, each loading all key/value rows from its provider once and
 * answering lookups from that cached map. getInstance creates and registers readers under the
 * class lock, and getMap loads lazily with double-checked locking. invalidate drops the cache,
 * runs the change callback and notifies listeners, so the next lookup queries the provider again.
 * clearAll unregisters every observer and empties the registry.
 */
package app.flags;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.collection.ArrayMap;

/** Reads flag values from a content provider and caches them until the provider reports a change. */
public final class ContentProviderFlags implements FlagReader {

  public static final String[] PROJECTION = {"key", "value"};

  /**
   * Registry keyed by URI, touched only while holding the class monitor, which getInstance and the
   * static synchronized clearAll both take.
   */
  public static final Map<Uri, ContentProviderFlags> INSTANCES = new ArrayMap<>();

  public final ContentResolver resolver;
  public final Object lock = new Object();
  public final Uri uri;
  public final Runnable onChangeCallback;
  public volatile Map<String, String> cachedMap;
  public final List<ChangeListener> listeners = new ArrayList<>();

  public final ContentObserver observer = new FlagsContentObserver(this, null);

  public ContentProviderFlags(
      ContentResolver resolver, Uri uri, Runnable onChangeCallback) {
    Preconditions.checkNotNull(resolver);
    Preconditions.checkNotNull(uri);
    this.resolver = resolver;
    this.uri = uri;
    this.onChangeCallback = onChangeCallback;
    // Registration happens in the constructor, so a SecurityException here aborts creation and
    // getInstance returns null; false means only this exact URI is observed, not its descendants.
    resolver.registerContentObserver(uri, false, observer);
  }

  public static ContentProviderFlags getInstance(ContentResolver resolver,
      Uri uri, Runnable onChangeCallback) {
    synchronized (ContentProviderFlags.class) {
      ContentProviderFlags instance = INSTANCES.get(uri);
      if (instance == null) {
        try {
          instance = new ContentProviderFlags(resolver, uri, onChangeCallback);
          // A failure while storing is swallowed, so the new instance is still returned but not
          // cached, and a later call builds another.
          try {
            INSTANCES.put(uri, instance);
          } catch (SecurityException e) {
          }
        } catch (SecurityException e) {
          instance = null;
        }
      }
      return instance;
    }
  }

  public static synchronized void clearAll() {
    for (ContentProviderFlags flags : INSTANCES.values()) {
      flags.resolver.unregisterContentObserver(flags.observer);
    }
    INSTANCES.clear();
  }

  public final Map<String, String> getMap() {
    Map<String, String> properties = cachedMap;
    if (properties == null) {
      // Re-read under the lock so that two threads racing past the first check load only once; the
      // field is volatile, so the published map is seen whole.
      synchronized (lock) {
        properties = cachedMap;
        if (properties == null) {
          properties = loadMap();
          cachedMap = properties;
        }
      }
    }
    // If loading failed, cachedMap stays null, so this call sees an empty map and the next call
    // tries the provider again.
    return (properties != null) ? properties : Collections.<String, String>emptyMap();
  }

  @Override
  public Object getFlagValue(String id) {
    return getMap().get(id);
  }

  public final void invalidate() {
    synchronized (lock) {
      cachedMap = null;
      onChangeCallback.run();
    }
    synchronized (this) {
      for (ChangeListener listener : listeners) {
        listener.onChanged();
      }
    }
  }

  public final Map<String, String> loadMap() {
    // Permits disk reads on this thread for the provider query; the previous policy is restored in
    // finally, even on failure.
    StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
    try {
      return SafeExecutor.execute(
          () -> {
            Cursor cursor = resolver.query(uri, PROJECTION, null, null, null);
            if (cursor == null) {
              return Collections.emptyMap();
            }
            try {
              int size = cursor.getCount();
              if (size == 0) {
                return Collections.emptyMap();
              }
              Map<String, String> map;
              // Small results use the compact ArrayMap and larger ones a HashMap with load factor
              // 1.0; for example, 300 rows get room for 300 entries without resizing.
              if (size <= 256) {
                map = new ArrayMap<>(size);
              } else {
                map = new HashMap<>(size, 1.0f);
              }
              while (cursor.moveToNext()) {
                // Column 0 is the key and column 1 the value, as in PROJECTION; a repeated key
                // keeps the last row's value.
                map.put(cursor.getString(0), cursor.getString(1));
              }
              return map;
            } finally {
              cursor.close();
            }
          });
    } catch (SecurityException | SQLiteException | IllegalStateException e) {
      Log.e("ConfigurationContentLdr", "PhenotypeFlag unable to load " + "ContentProvider, using default values");
      return null;
    } finally {
      StrictMode.setThreadPolicy(policy);
    }
  }
}
