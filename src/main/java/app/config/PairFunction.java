package app.config;

/** The function that a registry entry carries, as one shared instance. */
public final class PairFunction {
  /**
   * Holds no state, so one shared instance serves every entry.
   */
  public static final PairFunction INSTANCE = new PairFunction();
}
