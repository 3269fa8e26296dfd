package app.config;

/** The function that a registry entry carries, as one shared instance. */
public final class KeyEntryFunction {
  /**
   * Holds no state, so one shared instance serves every entry.
   */
  public static final KeyEntryFunction INSTANCE = new KeyEntryFunction();
}
