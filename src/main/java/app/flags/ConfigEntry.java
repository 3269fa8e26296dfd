package app.flags;

/** An element of {@link FlagList}'s configs. */
public final class ConfigEntry {}
