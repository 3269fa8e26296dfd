package app.config;

import android.app.Application;

/** One activity lifecycle event, handed to each registered callback. */
public interface ActivityLifecycleListener {
  /**
   * This hands the one event to the given callbacks; it is called once for each registered
   * callback.
   */
  void dispatch(Application.ActivityLifecycleCallbacks lifecycleCallbacks);
}
