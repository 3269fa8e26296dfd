// Stand-in for media3.
package androidx.media3.database;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseProvider {
  SQLiteDatabase getWritableDatabase();

  SQLiteDatabase getReadableDatabase();
}
