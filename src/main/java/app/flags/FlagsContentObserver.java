package app.flags;

import android.database.ContentObserver;
import android.os.Handler;

/** Drops the cached flags when their content provider reports a change. */
public final class FlagsContentObserver extends ContentObserver {
  public final ContentProviderFlags flags;

  public FlagsContentObserver(ContentProviderFlags flags, Handler handler) {
    super(handler);
    this.flags = flags;
  }

  @Override
  public void onChange(boolean selfChange) {
    // selfChange is ignored; every reported change drops the cached flags.
    flags.invalidate();
  }
}
