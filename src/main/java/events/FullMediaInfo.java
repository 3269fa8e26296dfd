/*
 * Immutable event that bundles many media attributes into public final fields: provider, position,
 * size, bitrates, MIME types, tracking data and descriptive strings. The constructor copies each
 * argument other than the player into the field of the same name, except mediaStyle. No value is
 * checked or derived, and getTrackCount is the only getter.
 */
package events;

import java.util.ArrayList;

import ads.model.AdPosition;
import ads.model.AdProvider;
import ads.model.MediaFile;
import player.VideoPlayer;
import playlist.RawValue;

public class FullMediaInfo extends BaseEvent {

    public final AdProvider companion;
    public final String url;
    public final String codec;
    public final String label;
    public final String name;
    /**
     * This array is kept by reference, as are extensions and trackingEvents, so a caller that
     * changes them afterwards changes what this event exposes.
     */
    public final String[] mimeTypes;

    /**
     * These are plain ints with no range check. width, height, trackCount, bitrate and maxBitrate
     * take whatever the caller passes, including zero or negatives.
     */
    public final int width;
    public final int height;
    public final int trackCount;
    public final int bitrate;
    public final int maxBitrate;

    public final String format;

    public final AdPosition mediaFile;
    public final boolean required;
    public final String apiFramework;

    public final String description;
    public final String mediaType;
    public final AdItem style;

    /**
     * skipOffset and clickThrough are kept as raw Strings; nothing here parses the offset into a
     * time.
     */
    public final String clickThrough;

    /**
     * tracking holds a RawValue, while trackingEvents holds a list of MediaFile. The two are set
     * from separate arguments and are not linked.
     */
    public final RawValue tracking;

    public final String lang;

    /**
     * This is a boxed Boolean, like fullscreen, so it may hold null; required is a primitive and
     * is always true or false.
     */
    public final Boolean scalable;
    public final String altText;

    public final Boolean fullscreen;

    public final String[] extensions;

    final public String title;
    public final String skipOffset;
    public final String id;
    public final String adParameters;

    final public ArrayList<MediaFile> trackingEvents;
    final public String vendor;
    final public String verification;
    final public String viewability;
    final public String caption;

    final public String notes;

    public int getTrackCount() {
        return trackCount;
    }

    /**
     * The argument order differs from the field order, and long runs of String and int parameters
     * mean a swapped pair compiles silently. Check call sites against this signature by position.
     */
    public FullMediaInfo(VideoPlayer player,
                         AdProvider companion,

                         String name,
                         String format,
                         String codec,
                         String label,
                         String mediaType,
                         AdPosition mediaFile,

                         int width,
                         int height,
                         int bitrate,
                         String apiFramework,
                         int trackCount,

                         AdItem mediaStyle,
                         String title,
                         String description,
                         String altText,
                         String skipOffset,
                         String clickThrough,
                         Boolean scalable,
                         int maxBitrate,

                         String id,
                         String adParameters,
                         Boolean fullscreen,
                         String[] mimeTypes,
                         RawValue tracking,

                         boolean required,
                         String url,
                         String[] extensions,
                         String lang,

                         ArrayList<MediaFile> trackingEvents,
                         String vendor,
                         String verification,
                         String viewability,
                         String caption,
                         String notes) {

        super(player);
        this.companion = companion;
        this.name = name;
        this.format = format;
        this.codec = codec;
        this.label = label;
        this.mediaType = mediaType;

        this.mediaFile = mediaFile;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.apiFramework = apiFramework;
        this.trackCount = trackCount;

        // This is the only renamed assignment: the mediaStyle argument becomes style.
        this.style = mediaStyle;
        this.title = title;
        this.description = description;
        this.altText = altText;
        this.skipOffset = skipOffset;
        this.clickThrough = clickThrough;
        this.scalable = scalable;
        this.maxBitrate = maxBitrate;

        this.id = id;
        this.adParameters = adParameters;
        this.fullscreen = fullscreen;
        this.mimeTypes = mimeTypes;
        this.tracking = tracking;

        this.required = required;
        this.url = url;
        this.extensions = extensions;
        this.lang = lang;

        this.trackingEvents = trackingEvents;
        this.vendor = vendor;
        this.verification = verification;
        this.viewability = viewability;
        this.caption = caption;
        this.notes = notes;

    }
}
