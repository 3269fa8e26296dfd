package video.quality;

import android.os.Parcel;
import android.os.Parcelable;

import ads.json.LevelParser;

import org.json.JSONException;

/**
 * Holds one selectable video quality. The default Builder values (-1 everywhere, null label) make
 * an instance that isAuto() treats as automatic and that getDisplayName() shows as "Auto".
 */
public class VideoQuality implements Comparable<VideoQuality>, Parcelable {

    public final int bitrate;
    public final int height;
    public final int indexA;
    public final int indexB;
    public final String label;
    public final int rotation;

    /**
     * Declare a new instance of the VideoQuality.
     * @param builder VideoQuality builder
     */
    public VideoQuality(Builder builder) {
        this.bitrate = Builder.getBitrate(builder);
        this.height = Builder.getHeight(builder);
        this.label = Builder.getLabel(builder);
        this.indexA = Builder.getIndexA(builder);
        this.indexB = Builder.getIndexB(builder);
        this.rotation = Builder.getRotation(builder);
    }

    public static int getIndexA(VideoQuality quality) {
        return quality.indexA;
    }

    public static int getIndexB(VideoQuality quality) {
        return quality.indexB;
    }

    public static int getBitrate(VideoQuality quality) {
        return quality.bitrate;
    }

    public static String getLabel(VideoQuality quality) {
        return quality.label;
    }

    public static int getHeight(VideoQuality quality) {
        return quality.height;
    }

    public static int getRotation(VideoQuality quality) {
        return quality.rotation;
    }

    /**
     * A quality is automatic when indexA is negative and indexB is -1, or when indexB is 0 and
     * indexA is -1. Builder defaults of -1 and -1 satisfy the first form.
     */
    public final boolean isAuto() {
        return (indexA < 0 && indexB == -1) || (indexB == 0 && indexA == -1);
    }

    /**
     * Orders by bitrate ascending, with automatic entries after every fixed one. Two automatic
     * entries compare equal.
     */
    @Override
    public int compareTo(VideoQuality o) {
        if (this.isAuto()) {
            return o.isAuto() ? 0 : 1;
        } else if (o.isAuto()) {
            return -1;
        }
        return Integer.compare(bitrate, o.getBitrate());
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Retrieve the name for the VideoQuality (e.g.: "Auto", "720p (1000 kbps)")
     * @return the VideoQuality name
     */
    public String getDisplayName() {
        // An explicit label always wins, even for an automatic quality.
        if (label != null) {
            return label;
        } else if (isAuto() && height == -1 && rotation == -1 && bitrate == -1 && indexA == -1) {
            return "Auto";
        } else if (this.height > 0) {
            final int height = this.height;
            // Integer division truncates to kbps, so bitrate 1500000 with height 720 gives "720p
            // (1500 kbps)". A bitrate of 999 gives "0 kbps".
            final String bitrate = this.bitrate / 1000 + " kbps";
            return height + "p" + " (" + bitrate + ")";
        }
        // With no positive height only the bitrate is shown. The default -1 gives "0 kbps" because
        // -1 / 1000 truncates to 0.
        return bitrate / 1000 + " kbps";
    }

    public int getIndexA() {
        return indexA;
    }

    public int getIndexB() {
        return indexB;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Parcels carry the quality as a single JSON string, so reading here must mirror
     * writeToParcel.
     */
    public static final Creator<VideoQuality> CREATOR = new Creator<VideoQuality>() {
        @Override
        public VideoQuality createFromParcel(Parcel in) {
            LevelParser adapter =
                    new LevelParser();
            String data = in.readString();
            // This fallback is returned when the JSON cannot be parsed, so a bad parcel yields an
            // automatic default quality rather than an exception.
            VideoQuality rval = new VideoQuality.Builder().build();
            try {
                rval = adapter.parseJson(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return rval;
        }

        @Override
        public VideoQuality[] newArray(int size) {
            return new VideoQuality[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        LevelParser adapter =
                new LevelParser();
        // Serialised through the same parser that CREATOR reads back with.
        String data = adapter.toJson(this).toString();
        dest.writeString(data);
    }

    /**
     * Mutable builder whose fields all start at -1, or null for the label, meaning "unset".
     */
    public static class Builder {
        public int bitrate = -1;
        public int height = -1;
        public String label = null;
        public int indexA = -1;
        public int indexB = -1;
        public int rotation = -1;

        public Builder() {}

        /**
         * A null source leaves every default in place, so the result is the automatic default
         * quality.
         */
        public Builder(VideoQuality quality) {
            if (quality == null) {
                return;
            }
            indexA = VideoQuality.getIndexA(quality);
            indexB = VideoQuality.getIndexB(quality);
            bitrate = VideoQuality.getBitrate(quality);
            label = VideoQuality.getLabel(quality);
            height = VideoQuality.getHeight(quality);
            rotation = VideoQuality.getRotation(quality);
        }

        public static int getBitrate(Builder b) {
            return b.bitrate;
        }

        public static int getHeight(Builder b) {
            return b.height;
        }

        public static String getLabel(Builder b) {
            return b.label;
        }

        public static int getIndexA(Builder b) {
            return b.indexA;
        }

        public static int getIndexB(Builder b) {
            return b.indexB;
        }

        public static int getRotation(Builder b) {
            return b.rotation;
        }

        /**
         * Sets the bitrate of the VideoQuality
         * @param bitrate {@link Integer} bitrate
         * @return {@link VideoQuality.Builder} VideoQuality Builder
         */
        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        /**
         * Sets the height of the VideoQuality
         * @param height {@link Integer} height
         * @return {@link VideoQuality.Builder} VideoQuality Builder
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Sets the label of the VideoQuality
         * @param label {@link String} label
         * @return {@link VideoQuality.Builder} VideoQuality Builder
         */
        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Sets the indexA of the VideoQuality
         * @param index {@link Integer} indexA
         * @return {@link VideoQuality.Builder} VideoQuality Builder
         */
        public Builder setIndexA(int index) {
            this.indexA = index;
            return this;
        }

        /**
         * Sets the indexB of the VideoQuality.
         * @param index {@link Integer} indexB
         * @return {@link VideoQuality.Builder} VideoQuality Builder
         */
        public Builder setIndexB(int index) {
            this.indexB = index;
            return this;
        }

        /**
         * Sets the rotation value of the VideoQuality.
         * @param rotation {@link Integer} rotation
         * @return {@link VideoQuality.Builder} VideoQuality Builder
         */
        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public VideoQuality build() {
            return new VideoQuality(this);
        }
    }
}
