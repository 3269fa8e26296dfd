/*
 * Immutable pair of the load control used for buffering and a flag for chunkless preparation, both
 * fixed at construction and read back through the two getters.
 */
package player;

import androidx.media3.exoplayer.LoadControl;

/**
 * How streams are buffered and prepared.
 */
public class StreamingConfig {
    public final LoadControl loadControl;
    public final boolean chunklessPreparation;

    public StreamingConfig(LoadControl loadControl, boolean chunklessPreparation) {
        this.loadControl = loadControl;
        this.chunklessPreparation = chunklessPreparation;
    }

    public LoadControl getLoadControl() {
        return loadControl;
    }

    public boolean isChunkLessPreparationEnabled() {
        return chunklessPreparation;
    }
}
