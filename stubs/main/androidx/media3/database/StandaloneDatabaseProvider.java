// Stand-in for media3.
package androidx.media3.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** One database for the tables that the download parts create themselves. */
public final class StandaloneDatabaseProvider extends SQLiteOpenHelper implements DatabaseProvider {
  public StandaloneDatabaseProvider(Context context) {
    super(context.getApplicationContext(), "exoplayer_internal.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
