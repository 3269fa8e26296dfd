package segments;

/**
 * One entry of a SegmentList; the tree reads no member.
 */
public class SegmentEntry {
}
