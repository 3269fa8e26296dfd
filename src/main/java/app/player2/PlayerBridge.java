package app.player2;

import playback.exo.PlayerFactory;

/**
 * Player operations exposed to the web layer; positions and durations are floats and tracks are
 * chosen by index.
 */
public interface PlayerBridge {
    boolean isAudioFile();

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
     * Called with the license key, content URL and UI mode before load() and play().
     */
    void init(String licenseKey, String contentUrl, int uiMode);

    int getBufferPercentage();

    void load();

    PlayerFactory getSession();

    void setSource(
            String provider,
            String extra,
            String resPath,
            float resolution,
            boolean itemData,
            float imageUrl);

    void play();

    void pause();

    void seek(float seconds);

    void volume(float volume);

    void mute(boolean mute);

    int getTickInterval();

    String getProviderId();

    void setProviderId(String providerId);

    /**
     * Tells the caller whether the named feature is available, so it can check before calling an
     * optional operation.
     */
    boolean supports(String featureName);
}
