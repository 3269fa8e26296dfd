package functions;

/**
 * An operation on a pair of values; implementers add the members they need.
 */
public interface PairOperation<A, B> {
}
