/*
 * The commands a caller sends to the public player: loading a config, transport, seeking, volume,
 * quality level, autoplay, fullscreen and release.
 */
package lifecycle;

import ui.visibility.PlayerConfig;

/**
 * The public player's playback commands.
 */
public interface PlaybackControls {
    void loadMedia(PlayerConfig config);

    void play();

    void pause();

    void stop();

    void seek(double position);

    void setVolume(double volume);

    void setLevel(int level);

    void setAutoPlay(boolean enabled);

    void setFullscreenState(boolean fullscreen, boolean flag);

    void release();
}
