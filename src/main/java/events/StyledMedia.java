/*
 * Immutable event bundling an AdProvider and an AdPosition with name, format, codec, label,
 * language, media type, priority, style, size, bitrate and a cue point. All are public final
 * fields without getters, and nothing is checked or derived.
 */
package events;

import ads.model.AdPosition;
import ads.model.AdProvider;
import player.VideoPlayer;

public class StyledMedia extends BaseEvent {

    public final AdProvider companion;
    /**
     * A plain int with no unit or range check.
     */
    public final int cuePoint;
    /**
     * Kept as a String; nothing here compares or orders by it.
     */
    public final String priority;

    public final String name;
    public final String format;
    public final String codec;
    public final String label;
    public final String lang;
    public final AdPosition mediaFile;

    /**
     * width, height and bitrate are primitive ints taken as passed, zero and negatives included.
     */
    public final int width;
    public final int height;
    public final int bitrate;
    public final String mediaType;
    public final AdItem style;



    /**
     * The argument order differs from the field order. style comes from mediaStyle, and cuePoint
     * precedes lang.
     */
    public StyledMedia(VideoPlayer player, AdProvider companion, String name, String priority, String format, String codec, String label, AdPosition mediaFile, int width, int height, int bitrate, String mediaType, AdItem mediaStyle, int cuePoint, String lang) {
        super(player);
        this.companion = companion;
        this.name = name;
        this.priority = priority;
        this.format = format;
        this.codec = codec;
        this.label = label;
        this.mediaFile = mediaFile;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.mediaType = mediaType;
        this.style = mediaStyle;
        this.lang = lang;
        this.cuePoint = cuePoint;
    }
}
