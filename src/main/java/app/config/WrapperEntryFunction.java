package app.config;

/** The function that a registry entry carries, as one shared instance. */
public final class WrapperEntryFunction {
  /**
   * Holds no state, so one shared instance serves every entry.
   */
  public static final WrapperEntryFunction INSTANCE = new WrapperEntryFunction();
}
