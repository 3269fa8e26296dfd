package app.flags;

/** Reads flag values by name. */
public interface FlagReader {
  /**
   * null means unset, and FeatureFlags then returns the flag's default.
   */
  Object getFlagValue(String name);
}
