/*
 * Holds one media item's attributes in final fields, from size, bitrate and title to audio format
 * and caption tracks, and is built through a mutable Builder. The Builder starts each field at a
 * sentinel: -1 for most numbers, "" for strings, empty lists and 0 for index. Setters overwrite
 * these values, and build() copies them into a new instance. For Android parceling, the whole
 * object travels as one JSON string: writeToParcel serializes it with MetadataParser.toJson, and
 * CREATOR parses it back with MetadataParser.parse. Builder(MediaConfig) seeds a builder from an
 * existing config, so a caller can change a few fields and build a new one.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import metadata.MetadataCue;

import app.captions.Track;

import ads.json.MetadataParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class MediaConfig implements Parcelable {
    /**
     * Android uses this to rebuild instances; the string read must be the one writeToParcel wrote,
     * since that is the only value in the parcel.
     */
    public static final Parcelable.Creator<MediaConfig> CREATOR = new Parcelable.Creator<MediaConfig>() {

        @Override // android.os.Parcelable.Creator
        public final MediaConfig createFromParcel(Parcel parcel) {
            // Delegates to readFromParcel so the parse-or-default logic lives in one place.
            return readFromParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public final MediaConfig[] newArray(int size) {
            return new MediaConfig[size];
        }

        // Falls back to a default config when the stored JSON cannot be parsed.
        public MediaConfig readFromParcel(Parcel parcel) {
            String json = parcel.readString();
            // Built before the parse on every call, even when parsing succeeds; it has all Builder
            // defaults, such as width -1, title "" and index 0.
            MediaConfig fallback = new Builder().build();
            try {
                // A JSONException from malformed text is caught below; any other exception thrown
                // by parse propagates to the caller.
                return new MetadataParser().parse(json);
            } catch (JSONException e) {
                e.printStackTrace();
                // The caller cannot tell this default from a real config except by its sentinel
                // values, such as -1 and "".
                return fallback;
            }
        }
    };
    /**
     * These fields are final, but tags and captionTracks hold the builder's own list objects, so
     * those lists' contents can still change.
     */
    public final int bitrate;
    public final String category;
    public final String description;
    public final int height;
    public final int index;
    public final String label;
    public final int offset;
    public final int quality;
    public final int rotation;
    public final String title;
    public final List<MetadataCue> tags;
    public final String url;
    public final int width;
    public final double aspectRatio;
    // The selected formats as the track handler reports them
    public final float frameRate;
    public final String id;
    public final String language;
    public final int channels;
    public final int sampleRate;
    public final String mimeType;
    public final int audioBitrate;
    public final List<Track> captionTracks;

    /**
     * Delegates to MediaConfig(Builder); the byte argument is ignored, and build() passes 0.
     */
    public MediaConfig(Builder builder, byte b) {
        this(builder);
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getQuality() {
        return this.quality;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getCategory() {
        return this.category;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final double getAspectRatio() {
        return this.aspectRatio;
    }

    public final int getHeight() {
        return this.height;
    }

    public final List<MetadataCue> getTags() {
        return this.tags;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getWidth() {
        return this.width;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getBitrate() {
        return this.bitrate;
    }

    /**
     * Returns 0 because the parcel holds only a string and no file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes exactly one string, so the parcel format depends on MetadataParser producing JSON
     * that its parse method accepts.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(new MetadataParser().toJson(this).toString());
    }

    /**
     * Copies every builder field: the first fourteen through the Builder's static getters and the
     * rest by direct field reads, which give the same values. Later changes to the builder's
     * scalar fields do not affect this object, but tags and captionTracks point at the same lists
     * as the builder.
     */
    public MediaConfig(Builder builder) {
        this.width = Builder.getWidth(builder);
        this.aspectRatio = Builder.getAspectRatio(builder);
        this.height = Builder.getHeight(builder);
        this.bitrate = Builder.getBitrate(builder);
        this.title = Builder.getTitle(builder);
        this.description = Builder.getDescription(builder);
        this.offset = Builder.getOffset(builder);
        this.quality = Builder.getQuality(builder);
        this.rotation = Builder.getRotation(builder);
        this.index = Builder.getIndex(builder);
        this.url = Builder.getUrl(builder);
        this.label = Builder.getLabel(builder);
        this.category = Builder.getCategory(builder);
        this.tags = Builder.getTags(builder);
        this.frameRate = builder.frameRate;
        this.id = builder.id;
        this.language = builder.language;
        this.channels = builder.channels;
        this.sampleRate = builder.sampleRate;
        this.mimeType = builder.mimeType;
        this.audioBitrate = builder.audioBitrate;
        this.captionTracks = builder.captionTracks;
    }

    /**
     * Mutable and reusable: build() may be called more than once, and each call snapshots the
     * current field values.
     */
    public static class Builder {
        public int bitrate;
        public String category;
        public String description;
        public int height;
        public int index;
        public String label;
        public int offset;
        public int quality;
        public int rotation;
        public String title;
        public List<MetadataCue> tags;
        public String url;
        public int width;
        public double aspectRatio;
        /**
         * Defaults for the audio, format and caption fields: -1 and "" mark unset values, and
         * captionTracks starts as a new empty list per builder.
         */
        public float frameRate = -1;
        public String id = "";
        public String language = "";
        public int channels = -1;
        public int sampleRate = -1;
        public String mimeType = "";
        public int audioBitrate = -1;
        public List<Track> captionTracks = new ArrayList<>();

        /**
         * index is not set here, so it keeps Java's default 0 rather than the -1 used for the
         * other ints.
         */
        public Builder() {
            this.width = -1;
            this.aspectRatio = -1.0d;
            this.height = -1;
            this.bitrate = -1;
            this.title = "";
            this.description = "";
            this.offset = -1;
            this.quality = -1;
            this.rotation = -1;
            this.url = "";
            this.label = "";
            this.category = "";
            // A fresh list per builder, so two default builders never share a tags list.
            this.tags = new ArrayList();
        }

        /**
         * Each static accessor reads the given builder's field; MediaConfig(Builder) uses these
         * accessors for its first fourteen fields.
         */
        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static double getAspectRatio(Builder builder) {
            return builder.aspectRatio;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getBitrate(Builder builder) {
            return builder.bitrate;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getDescription(Builder builder) {
            return builder.description;
        }

        public static int getOffset(Builder builder) {
            return builder.offset;
        }

        public static int getQuality(Builder builder) {
            return builder.quality;
        }

        public static int getRotation(Builder builder) {
            return builder.rotation;
        }

        public static int getIndex(Builder builder) {
            return builder.index;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static String getLabel(Builder builder) {
            return builder.label;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        /**
         * Returns the raw List type, which MediaConfig(Builder) assigns to its List<MetadataCue>
         * field as an unchecked conversion.
         */
        public static List getTags(Builder builder) {
            return builder.tags;
        }

        /**
         * Each setter stores the value with no check, null included, and returns this so calls can
         * be chained, e.g. new Builder().setWidth(1920).setHeight(1080).build().
         */
        public Builder setWidth(int i) {
            this.width = i;
            return this;
        }

        public Builder setAspectRatio(double d) {
            this.aspectRatio = d;
            return this;
        }

        public Builder setHeight(int i) {
            this.height = i;
            return this;
        }

        public Builder setBitrate(int i) {
            this.bitrate = i;
            return this;
        }

        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        public Builder setDescription(String str) {
            this.description = str;
            return this;
        }

        public Builder setOffset(int i) {
            this.offset = i;
            return this;
        }

        public Builder setQuality(int i) {
            this.quality = i;
            return this;
        }

        public Builder setRotation(int i) {
            this.rotation = i;
            return this;
        }

        public Builder setIndex(int i) {
            this.index = i;
            return this;
        }

        public Builder setUrl(String str) {
            this.url = str;
            return this;
        }

        public Builder setLabel(String str) {
            this.label = str;
            return this;
        }

        public Builder setCategory(String str) {
            this.category = str;
            return this;
        }

        public Builder setTags(List<MetadataCue> list) {
            this.tags = list;
            return this;
        }

        /**
         * Passes a byte to select the two-argument constructor, which forwards to
         * MediaConfig(Builder).
         */
        public MediaConfig build() {
            return new MediaConfig(this, (byte) 0);
        }

        public Builder setFrameRate(float frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setChannels(int channels) {
            this.channels = channels;
            return this;
        }

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setCaptionTracks(List<Track> captionTracks) {
            this.captionTracks = captionTracks;
            return this;
        }

        /**
         * Seeds a builder from an existing config, so new Builder(c).setTitle("x").build() yields
         * a config equal to c in every field except title.
         */
        public Builder(MediaConfig config) {
            this.width = config.getWidth();
            this.aspectRatio = config.getAspectRatio();
            this.height = config.getHeight();
            this.bitrate = config.getBitrate();
            this.title = config.getTitle();
            this.description = config.getDescription();
            this.offset = config.getOffset();
            this.quality = config.getQuality();
            this.rotation = config.getRotation();
            this.url = config.getUrl();
            this.index = config.getIndex();
            this.label = config.getLabel();
            this.category = config.getCategory();
            // Shares the config's list rather than copying it; if that list is mutable, additions
            // made through this builder also show in the original config's tags.
            this.tags = config.getTags();
            this.frameRate = config.frameRate;
            this.id = config.id;
            this.language = config.language;
            this.channels = config.channels;
            this.sampleRate = config.sampleRate;
            this.mimeType = config.mimeType;
            this.audioBitrate = config.audioBitrate;
            // captionTracks is shared in the same way as tags.
            this.captionTracks = config.captionTracks;
        }
    }
}
