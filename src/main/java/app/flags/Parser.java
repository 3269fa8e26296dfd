package app.flags;

/** Parses messages of one type. */
public interface Parser<T> {}
