/*
 * Single callback that receives progress as an integer percent.
 */
package playback.exo;

public interface PositionListener {
    void onProgress(int percent);
}
