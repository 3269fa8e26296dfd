package commands;

/**
 * Sets the player's quality level.
 */
public interface VolumeController {
    void setLevel(int level);
}
