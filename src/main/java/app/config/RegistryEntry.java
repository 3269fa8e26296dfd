package app.config;

/** What a {@link KeyManagerRegistry} holds for a message and field number. */
public final class RegistryEntry {}
