package app.config;

/** The sink a {@link ValueAdapter} writes to. */
public final class ValueWriter {}
