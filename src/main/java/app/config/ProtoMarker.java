package app.config;

/** Marker interface. */
public interface ProtoMarker {
}
