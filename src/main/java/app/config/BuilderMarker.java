package app.config;

/** Parameter type of the builder constructors that messages call with null. */
public final class BuilderMarker {}
