package metadata;

/**
 * The listener that the public player keeps in its metadata store for this kind of metadata.
 */
public interface EventMessage {
}
