package app.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderFlagsTest {
  /**
   * These fields are static because Robolectric creates the provider. The test steers the provider
   * through them and counts its queries.
   */
  static String value = "on";
  static int queries;

  public static class FlagsProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
      queries++;
      // Each query returns one row in the requested projection, with the name first and the value
      // second.
      MatrixCursor cursor = new MatrixCursor(projection);
      cursor.addRow(new Object[] {"feature", value});
      return cursor;
    }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  /**
   * getInstance returns a shared instance for the same URI, so clearing it here keeps one test
   * from seeing another's cache.
   */
  @After
  public void clear() {
    ContentProviderFlags.clearAll();
  }

  @Test
  public void readsCachesAndRereadsAfterChange() {
    Robolectric.setupContentProvider(FlagsProvider.class, "flags.test");
    Uri uri = Uri.parse("content://flags.test/all");
    AtomicInteger changes = new AtomicInteger();
    ContentProviderFlags flags = ContentProviderFlags.getInstance(
        RuntimeEnvironment.getApplication().getContentResolver(), uri, changes::incrementAndGet);
    // A second lookup for the same URI returns the cached instance, even with a null resolver and
    // callback.
    assertSame(flags, ContentProviderFlags.getInstance(null, uri, null));
    // The counter is reset here so that only the flag reads below are counted.
    queries = 0;
    assertEquals("on", flags.getFlagValue("feature"));
    value = "off";
    // The new provider value is not seen because the first read is cached. A missing name is
    // answered from the same cache without a second query.
    assertEquals("on", flags.getFlagValue("feature"));
    assertNull(flags.getFlagValue("other"));
    assertEquals(1, queries);
    // A change notification on the URI runs the callback once and makes the next read query again.
    RuntimeEnvironment.getApplication().getContentResolver().notifyChange(uri, null);
    assertEquals(1, changes.get());
    assertEquals("off", flags.getFlagValue("feature"));
    assertEquals(2, queries);
  }

  @Test
  public void builtFlagListKeepsItsValuesWhenBuilderGoesOn() {
    // first still holds only 1 and 2 after the builder goes on to add 3, so a built list does not
    // follow later builder changes.
    FlagList.Builder builder = FlagList.newBuilder().addAllIds(Arrays.asList(1L, 2L));
    FlagList first = builder.build();
    FlagList second = builder.addAllIds(Arrays.asList(3L)).build();
    assertEquals(Arrays.asList(1L, 2L), first.getIdsList());
    assertEquals(Arrays.asList(1L, 2L, 3L), second.getIdsList());
    assertEquals(0, FlagList.getDefaultInstance().getIdsCount());
  }
}
