package sources;

/**
 * Told when a new source becomes the active one.
 */
public interface SourceListener {
    /**
     * newSource is the source that is now active; the previous source is not passed.
     */
    void onSourceChanged(Source newSource);
}
