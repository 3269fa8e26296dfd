package app.config;

/** The source a {@link ValueAdapter} reads from. */
public final class ValueReader {}
