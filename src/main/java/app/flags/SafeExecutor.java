package app.flags;

import android.os.Binder;

import java.util.function.Supplier;

public final class SafeExecutor {

  /**
   * Runs the call; if the caller's identity is refused, runs it again under the app's own
   * identity.
   */
  public static <T> T execute(Supplier<T> call) {
    try {
      return call.get();
    } catch (SecurityException e) {
      // The call then runs twice, so any work it did before the exception repeats. A second
      // SecurityException propagates, and the identity is still restored.
      long token = Binder.clearCallingIdentity();
      try {
        return call.get();
      } finally {
        Binder.restoreCallingIdentity(token);
      }
    }
  }
}
