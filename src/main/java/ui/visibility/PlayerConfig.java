/*
 * Holds the player's setup as public final fields, each copied from a PlayerConfigBuilder whose
 * public fields and chained setters are filled before build. The builder's copy constructor takes
 * over every field of an existing config, so the usual path is config, then builder, then edits,
 * then a new config. Some getters read the same field under two names: playlist, advertising and
 * playlistIndex each have two. Fields keep the references the builder held, so the playlist list,
 * the rates array and nested objects are shared among a config, builders made from it and configs
 * built from those.
 */
package ui.visibility;

import adconfig.AdConfig;
import media.MediaSource;
import playlist.PlaylistItem;

import player.StreamingConfig;

import java.util.List;

/**
 * The player's setup: playlist, ads, related media, UI and playback options. Immutable; to change
 * it, pass it to a PlayerConfigBuilder, adjust and build again.
 */
public class PlayerConfig {
    /**
     * Null when no playlist was set, because the builder gives this field no default.
     */
    public final List<PlaylistItem> playlist;
    /**
     * A fresh builder leaves this at 0, the first item.
     */
    public final int playlistIndex;
    public final String mediaId;
    public final AdConfig advertising;
    public final MediaSource relatedConfig;
    public final UiConfig uiConfig;
    public final boolean autostart;
    /**
     * Boxed, so it is null only if a caller sets the builder field to null; the builder starts it
     * at false.
     */
    public final Boolean mute;
    public final String scaleMode;
    /**
     * The builder's array object itself, not a copy, so any change to it shows in every config and
     * builder that holds it.
     */
    public final double[] rates;
    public final Capabilities capabilities;
    public final PlaybackOptions playbackOptions;
    public final boolean controlsEnabled;
    public final boolean rewindEnabled;
    public final boolean forwardEnabled;
    public final int nextUpStart;
    public final int nextUpDuration;
    public final VisibilityState visibilityState;
    public final boolean cacheEnabled;
    public final boolean surfaceRequired;

    /**
     * Takes each builder field as it is at build time, with no checks and no defaults filled in,
     * so a null left in the builder stays null here.
     */
    public PlayerConfig(PlayerConfigBuilder builder) {
        this.playlist = builder.playlist;
        this.playlistIndex = builder.playlistIndex;
        this.mediaId = builder.mediaId;
        this.advertising = builder.advertising;
        this.relatedConfig = builder.relatedConfig;
        this.uiConfig = builder.uiConfig;
        this.autostart = builder.autostart;
        this.mute = builder.mute;
        this.scaleMode = builder.scaleMode;
        this.rates = builder.rates;
        this.capabilities = builder.capabilities;
        this.playbackOptions = builder.playbackOptions;
        this.controlsEnabled = builder.controlsEnabled;
        this.rewindEnabled = builder.rewindEnabled;
        this.forwardEnabled = builder.forwardEnabled;
        this.nextUpStart = builder.nextUpStart;
        this.nextUpDuration = builder.nextUpDuration;
        this.visibilityState = builder.visibilityState;
        this.cacheEnabled = builder.cacheEnabled;
        this.surfaceRequired = builder.surfaceRequired;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    /**
     * Returns the same list object as getPlaylist.
     */
    public List<PlaylistItem> getPlaylistItems() {
        return playlist;
    }

    public int getPlaylistIndex() {
        return playlistIndex;
    }

    /**
     * The item the player starts with; the same value as getPlaylistIndex.
     */
    public Integer getStartIndex() {
        // The int is autoboxed, so the result is never null.
        return playlistIndex;
    }

    public String getMediaId() {
        return mediaId;
    }

    public AdConfig getAdvertising() {
        return advertising;
    }

    /**
     * The advertising config, read by the ad controls for their texts.
     */
    public AdConfig getAdInfo() {
        return advertising;
    }

    public MediaSource getRelatedConfig() {
        return relatedConfig;
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    public Boolean getMute() {
        return mute;
    }

    /**
     * One of "uniform", "fill", "exactfit" or "none".
     */
    public String getScaleMode() {
        return scaleMode;
    }

    /**
     * The same array on every call, so a caller that sorts it sees the sorted rates next time.
     */
    public double[] getRates() {
        return rates;
    }

    public Capabilities getCapabilities() {
        return capabilities;
    }

    public PlaybackOptions getPlaybackOptions() {
        return playbackOptions;
    }

    public boolean isControlsEnabled() {
        return controlsEnabled;
    }

    public boolean isRewindEnabled() {
        return rewindEnabled;
    }

    public boolean isForwardEnabled() {
        return forwardEnabled;
    }

    /**
     * Seconds into the item at which "next up" shows; zero or less counts back from the end.
     */
    public int getNextUpStart() {
        return nextUpStart;
    }

    /**
     * When not zero, the percentage of the item's duration at which "next up" shows instead.
     */
    public int getNextUpDuration() {
        return nextUpDuration;
    }

    public VisibilityState getVisibilityState() {
        return visibilityState;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isSurfaceRequired() {
        return surfaceRequired;
    }

    /**
     * Whether the playback rate can be chosen from the rates.
     */
    public static class Capabilities {
        public final boolean supported;

        public Capabilities(boolean supported) {
            this.supported = supported;
        }

        public boolean isSupported() {
            return supported;
        }
    }

    /**
     * Whether the playlist starts again after its last item; streams are buffered and prepared
     * the player's default way.
     */
    public static class PlaybackOptions extends StreamingConfig {
        public final boolean loopable;

        /**
         * Only loopable differs between instances; the two arguments passed to StreamingConfig are
         * the same for every one.
         */
        public PlaybackOptions(boolean loopable) {
            super(null, false);
            this.loopable = loopable;
        }

        public boolean isLoopable() {
            return loopable;
        }
    }

    /**
     * The fields without a setter are set directly.
     */
    public static class PlayerConfigBuilder {
        /**
         * Fields with no initializer start at Java's defaults: playlist, advertising,
         * relatedConfig and visibilityState are null, and autostart, cacheEnabled,
         * surfaceRequired, playlistIndex, nextUpStart and nextUpDuration are false or 0.
         */
        public List<PlaylistItem> playlist;
        public int playlistIndex;
        public String mediaId;
        public AdConfig advertising;
        public MediaSource relatedConfig;
        /**
         * Each fresh builder creates its own UiConfig from a UiConfigBuilder that is given null.
         */
        public UiConfig uiConfig = new UiConfig.UiConfigBuilder(null).build();
        public boolean autostart;
        public Boolean mute = false;
        public String scaleMode = "uniform";
        /**
         * Each builder instance gets a new array, so fresh builders never share rates; builders
         * copied from a config share that config's array.
         */
        public double[] rates = {0.5, 1.0, 1.5, 2.0};
        /**
         * Rate choice and playlist looping both start off.
         */
        public Capabilities capabilities = new Capabilities(false);
        public PlaybackOptions playbackOptions = new PlaybackOptions(false);
        /**
         * Controls, rewind and forward all start enabled.
         */
        public boolean controlsEnabled = true;
        public boolean rewindEnabled = true;
        public boolean forwardEnabled = true;
        public int nextUpStart;
        public int nextUpDuration;
        public VisibilityState visibilityState;
        public boolean cacheEnabled;
        public boolean surfaceRequired;

        /**
         * Keeps every field at its declared default.
         */
        public PlayerConfigBuilder() {
        }

        /**
         * Copies references field by field. Assigning a new value to a builder field leaves the
         * source config unchanged, but changing a shared object such as the rates array alters
         * both.
         */
        public PlayerConfigBuilder(PlayerConfig config) {
            this.playlist = config.playlist;
            this.playlistIndex = config.playlistIndex;
            this.mediaId = config.mediaId;
            this.advertising = config.advertising;
            this.relatedConfig = config.relatedConfig;
            this.uiConfig = config.uiConfig;
            this.autostart = config.autostart;
            this.mute = config.mute;
            this.scaleMode = config.scaleMode;
            this.rates = config.rates;
            this.capabilities = config.capabilities;
            this.playbackOptions = config.playbackOptions;
            this.controlsEnabled = config.controlsEnabled;
            this.rewindEnabled = config.rewindEnabled;
            this.forwardEnabled = config.forwardEnabled;
            this.nextUpStart = config.nextUpStart;
            this.nextUpDuration = config.nextUpDuration;
            this.visibilityState = config.visibilityState;
            this.cacheEnabled = config.cacheEnabled;
            this.surfaceRequired = config.surfaceRequired;
        }

        public PlayerConfigBuilder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public PlayerConfigBuilder playlistIndex(int playlistIndex) {
            this.playlistIndex = playlistIndex;
            return this;
        }

        public PlayerConfigBuilder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        /**
         * The related media (feed) of this config.
         */
        public PlayerConfigBuilder currentMedia(MediaSource relatedConfig) {
            this.relatedConfig = relatedConfig;
            return this;
        }

        /**
         * A null argument is stored as null; build does not put the default UiConfig back.
         */
        public PlayerConfigBuilder setUiConfig(UiConfig uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }

        /**
         * Each call creates a new PlayerConfig from the fields as they are now, so one builder can
         * produce several configs that share its objects.
         */
        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
