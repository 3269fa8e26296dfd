package app.config;

/** Parameter type of the {@link ClassPair} constructor, called with null. */
public final class ClassPairMarker {}
