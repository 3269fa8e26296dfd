package metadata;

/**
 * A metadata tag of a media item (MediaConfig.tags); the tree reads no member.
 */
public class MetadataCue {
}
