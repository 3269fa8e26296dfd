package metadata;

/**
 * One timed metadata entry of the stream, handed to metadata listeners; the tree reads no member.
 */
public class MetadataTag {
}
