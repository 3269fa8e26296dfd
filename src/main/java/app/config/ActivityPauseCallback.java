/*
 * Holds one Activity and, on each dispatch, reports that Activity as paused to the
 * ActivityLifecycleCallbacks it is handed.
 */
package app.config;

import android.app.Activity;
import android.app.Application;

public final class ActivityPauseCallback implements ActivityLifecycleListener {
  public final Activity activity;

  public ActivityPauseCallback(ActivityCallbackFactory factory, Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void dispatch(Application.ActivityLifecycleCallbacks lifecycleCallbacks) {
    // Only the pause hook is called, and every listener dispatched to receives the same stored
    // Activity.
    lifecycleCallbacks.onActivityPaused(activity);
  }
}
