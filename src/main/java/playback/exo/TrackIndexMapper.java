/*
 * AudioTrackSelector's implementation returns -1 when no quality has that bitrate.
 */
package playback.exo;

public interface TrackIndexMapper {
    int mapIndex(int bitrate);
}
