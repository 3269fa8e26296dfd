package app.config;

import app.flags.FlagReader;

/** A boolean flag read from the flag source; reading it before a source is set throws. */
public final class FeatureFlags {
  public static final FeatureFlags adShieldEnabled = new FeatureFlags("adShieldEnabled", false);

  public static volatile FlagReader source;

  public final String key;
  public final boolean defaultValue;

  public FeatureFlags(String key, boolean defaultValue) {
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public final Object get() {
    // Read once so that the null check and the call use the same reader.
    FlagReader reader = source;
    if (reader == null) {
      throw new IllegalStateException("Flags are not initialized");
    }
    Object value = reader.getFlagValue(key);
    // A missing value gives the default. Any string other than "true" (in any case), such as "1",
    // gives false.
    return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
  }
}
