/*
 * Immutable event describing a media file through its position, provider, URLs, MIME type, codec,
 * size, bitrate, tracking data, verification configs and descriptive strings. The constructor
 * assigns each argument except the player to one public final field, several under other names.
 * Getters cover only some fields, and no value is checked, converted or derived.
 */
package events;

import java.util.List;

import ads.model.AdPosition;
import ads.model.AdProvider;
import ads.model.Vmap;
import adconfig.OmidVerificationConfig;
import player.VideoPlayer;
import playlist.RawValue;

public class RichMediaFile extends BaseEvent {
    public final AdPosition mediaFile;
    /**
     * A list of OmidVerificationConfig, kept by reference as passed.
     */
    public final List<OmidVerificationConfig> trackingEvents;

    public final int height;
    public final int width;

    /**
     * Kept as a String, unlike the double durations of other events; nothing here parses it.
     */
    public final String duration;

    final public AdProvider companion;
    final public String url;
    public final RawValue tracking;
    final public String mimeType;
    final public String codec;
    final public String label;
    final public String[] extensions;
    public final String clickUrl;
    /**
     * mediaStyle is a Vmap here, whereas StyledMedia and FullMediaInfo type their style as AdItem.
     */
    final public Vmap mediaStyle;

    public final String lang;

    /**
     * The 26 parameters include long runs of Strings, two String arrays and two Booleans, so
     * swapped arguments compile silently. Check call sites by position.
     */
    public RichMediaFile(
            VideoPlayer player,
            AdPosition mediaFile,
            String apiFramework,
            String title,
            String description,
            String duration,
            AdProvider companion,
            String url,
            String clickUrl,
            RawValue tracking,
            String mimeType,
            String codec,
            String label,
            Vmap mediaStyle,
            String altText,
            String priority,
            Boolean staticResource,
            String[] mimeTypes,
            Boolean maintainAspectRatio,
            String[] input,
            String lang,
            String playlistEntry,
            int width,
            int height,
            List<OmidVerificationConfig> trackingEvents,
            Integer maxBitrate) {
        super(player);
        this.mediaFile = mediaFile;
        this.apiFramework = apiFramework;

        this.title = title;
        this.description = description;
        this.duration = duration;
        this.companion = companion;
        this.url = url;
        this.clickUrl = clickUrl;
        this.tracking = tracking;

        this.mimeType = mimeType;
        this.codec =  codec;
        this.label = label;
        this.mediaStyle =  mediaStyle;
        this.altText = altText;
        this.priority = priority;
        // scalable comes from staticResource, extensions from mimeTypes, supportedFormats from
        // input and mediaId from playlistEntry.
        this.scalable = staticResource;
        // Both String arrays are stored by reference, so later edits by the caller show through
        // extensions and supportedFormats.
        this.extensions = mimeTypes;
        this.maintainAspectRatio = maintainAspectRatio;
        this.supportedFormats = input;
        this.lang = lang;
        this.mediaId = playlistEntry;
        this.width = width;
        this.height = height;
        this.trackingEvents = trackingEvents;
        // maxBitrate, an Integer that may be null, becomes bitrate. getBitrate returns it boxed,
        // so callers that unbox it must handle null.
        this.bitrate = maxBitrate;
    }

    public AdPosition getMediaFile() {
        return mediaFile;
    }

    public List<OmidVerificationConfig> getTrackingEvents() {
        return trackingEvents;
    }

    public String getDuration() {
        return duration;
    }

    public AdProvider getCompanion() {
        return companion;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Integer getBitrate() {
        return bitrate;
    }

    /**
     * This group has no getters; read the public fields directly.
     */
    final public String apiFramework;
    final public String altText;
    final public String description;
    final public String title;

    final public Boolean scalable;
    final public String priority;
    public final String mediaId;
    public final Boolean maintainAspectRatio;
    public final String[] supportedFormats;

    final public Integer bitrate;

    public String getMimeType() {
        return mimeType;
    }
}
