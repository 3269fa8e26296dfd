package app.flags;

/** An element of {@link FlagList}'s flag values. */
public final class FlagValue {}
