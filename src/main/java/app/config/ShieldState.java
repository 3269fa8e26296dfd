package app.config;

import android.os.ConditionVariable;

/** Whether the native shield library is on for a host; null until {@link InitTask} has run. */
public final class ShieldState {
  /**
   * Starts closed, so block() waits until the init task opens it.
   */
  private static final ConditionVariable LOCK = new ConditionVariable();
  /** What {@link LibraryLoader} loaded, once it has. */
  public static Object library;

  public final CallContext host;
  /**
   * null until known, then true or false for this host.
   */
  public Boolean enabled;

  public ShieldState(CallContext host) {
    this.host = host;
  }

  /** The lock that the init task holds, opened once the state is known. */
  public static ConditionVariable lock() {
    return LOCK;
  }

  public static CallContext getHost(ShieldState state) {
    return state.host;
  }
}
