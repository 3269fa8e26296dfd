package sources;

/**
 * A media source that holds resources until it is released.
 */
public interface Source {
    /**
     * Once released, the source should not be used again.
     */
    void release();
}
