package app.config;

/** A message that a key manager takes or makes: a key, a key format or their parameters. */
public interface Key {}
