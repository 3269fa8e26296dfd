/*
 * Player operations: item init and loading, source setup with a start position and rate, transport
 * controls, volume and mute, and quality, audio and subtitle track selection. It also covers
 * position, duration, buffer and tick queries and provider id handling. Several queries return
 * strings or floats, and init is documented to come before load and play.
 */
package app.player2;

import playback.exo.PlayerFactory;

public interface PlayerBridge {
    boolean isAudioFile();

    /**
     * Quality levels, audio tracks and tick data come back as strings rather than lists.
     */
    String getQualityLevels();

    String getAudioTracks();

    float getPositionJS();

    float getDurationJS();

    String getWebTickData();

    void setPlaybackRate(float playbackRate);

    void setCurrentQuality(int index);

    void setCurrentAudioTrack(int index);

    int getCurrentAudioTrack();

    void setSubtitlesTrack(int index);

    float getCurrentPositionJS();

    void stop();

    void destroy();

    /**
     * Called with the playlist item's JSON, its id and its playlist index before load() and play().
     */
    void init(String itemJson, String itemId, int index);

    int getBufferPercentage();

    void load();

    PlayerFactory getSession();

    void setSource(
            String url,
            String type,
            String itemJson,
            float startSeconds,
            boolean pendingLoad,
            float rate);

    void play();

    void pause();

    void seek(float seconds);

    void volume(float volume);

    void mute(boolean mute);

    int getTickInterval();

    String getProviderId();

    void setProviderId(String providerId);

    boolean supports(String featureName);
}
