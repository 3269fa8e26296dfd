/*
 * Immutable description of a text track that holds a label, kind, URL and default flag, each of
 * which may be null. Instances come from TrackBuilder, whose copy constructor can take an existing
 * Track so that some fields can be changed and a new track built. Parceling goes through
 * SubtitleSerializer: writeToParcel stores the track as a single JSON string and CREATOR parses
 * that string back, so the two must stay symmetric. getKind and isDefault replace nulls with
 * defaults, while equals and hashCode work on the raw stored fields.
 */
package app.captions;

import android.os.Parcel;
import android.os.Parcelable;

import ads.json.SubtitleSerializer;

import org.json.JSONException;

/**
 * Represents a text track with a label, kind, URL and default flag.
 */
public class Track implements Parcelable {
    /**
     * Kind reported by getKind when no kind was set in the builder.
     */
    public static final TrackType DEFAULT_KIND = TrackType.CAPTIONS;
    public static final Creator<Track> CREATOR = new Creator() {
        @Override // android.os.Parcelable.Creator
        public final Object createFromParcel(Parcel parcel) {
            SubtitleSerializer serializer = new SubtitleSerializer();
            String subtitlesTrackStr = parcel.readString();
            // Fallback result is an all-null track, returned unchanged if parseCaptionTrack throws
            // JSONException.
            Track track = new TrackBuilder().build();
            try {
                // Reads back the one JSON string that writeToParcel wrote for this track.
                track = serializer.parseCaptionTrack(subtitlesTrackStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return track;
        }

        @Override
        public final Object[] newArray(int size) {
            return new Track[size];
        }
    };
    /**
     * Boxed so that an unset flag (null) can be told apart from false; isDefault maps null to
     * false.
     */
    public final Boolean defaultTrack;
    public final TrackType kind;
    public final String label;
    public final String url;

    /**
     * Creates a new track instance using the builder.
     */
    public Track(TrackBuilder builder) {
        label = TrackBuilder.labelOf(builder);
        kind = TrackBuilder.kindOf(builder);
        url = TrackBuilder.urlOf(builder);
        defaultTrack = TrackBuilder.defaultOf(builder);
    }

    /**
     * Static reads used by TrackBuilder's copy constructor; they return raw values, so a null kind
     * stays null here, unlike in getKind.
     */
    public static String labelOf(Track track) {
        return track.label;
    }

    public static TrackType kindOf(Track track) {
        return track.kind;
    }

    public static String urlOf(Track track) {
        return track.url;
    }

    public static Boolean defaultOf(Track track) {
        return track.defaultTrack;
    }

    /**
     * Gets the label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets the kind.
     */
    public TrackType getKind() {
        TrackType trackType = kind;
        // Example: a track built without setKind stores null but reports CAPTIONS here.
        return trackType != null ? trackType : DEFAULT_KIND;
    }

    /**
     * Gets the URL as set by {@link TrackBuilder#setUrl}.
     *
     * @return The URL for the track or null if not set in builder.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Gets the default as set by {@link TrackBuilder#setDefault}.
     *
     * @return True if default is set to true, else false.
     */
    public boolean isDefault() {
        Boolean bool = defaultTrack;
        // Unboxing a null Boolean would throw, so null is mapped to false first.
        return bool != null ? bool : false;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        boolean labelEquals;
        boolean urlEquals;
        boolean defaultEquals;
        boolean kindEquals;
        if (obj instanceof Track) {
            Track track = (Track) obj;
            // Compares the stored fields, not the getters, so a track with a null kind is not
            // equal to one with CAPTIONS even though getKind returns CAPTIONS for both.
            defaultEquals = this.defaultTrack == null ? track.defaultTrack == null : this.defaultTrack.equals(track.defaultTrack);
            urlEquals = this.url == null ? track.url == null : this.url.equals(track.url);
            labelEquals = this.label == null ? track.label == null : this.label.equals(track.label);
            TrackType trackType = this.kind;
            TrackType trackType2 = track.kind;
            kindEquals = trackType == null ? trackType2 == null : trackType.equals(trackType2);
            return defaultEquals && urlEquals && labelEquals && kindEquals;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Folds label, url and defaultTrack with multiplier 11 from a seed of 77, then adds kind's
        // hash; with every field null this gives ((77*11)*11)*11 = 102487. Equal tracks hash
        // equally because equals uses the same raw fields.
        return Math.abs((((this.defaultTrack == null ? 0 : this.defaultTrack.hashCode()) + (((this.url == null ? 0 : this.url.hashCode())
                + (((this.label == null ? 0 : this.label.hashCode()) + 77)
                * 11))
                * 11))
                * 11)
                + (this.kind == null ? 0 : this.kind.hashCode()));
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        SubtitleSerializer serializer = new SubtitleSerializer();
        parcel.writeString(serializer.captionTrackToJson(this).toString());
    }

    /**
     * Creates a new builder of the track.
     */
    public static class TrackBuilder {
        /**
         * Fields start as null, and build copies whatever is present, so any value never set stays
         * null in the Track.
         */
        public String label;
        public TrackType kind;
        public String url;
        public Boolean defaultTrack;

        public TrackBuilder() {
        }

        /**
         * Copies every field of an existing track so that callers can change some values and build
         * a new track.
         */
        public TrackBuilder(Track track) {
            label = Track.labelOf(track);
            kind = Track.kindOf(track);
            url = Track.urlOf(track);
            defaultTrack = Track.defaultOf(track);
        }

        public static String labelOf(TrackBuilder builder) {
            return builder.label;
        }

        public static TrackType kindOf(TrackBuilder builder) {
            return builder.kind;
        }

        public static String urlOf(TrackBuilder builder) {
            return builder.url;
        }

        public static Boolean defaultOf(TrackBuilder builder) {
            return builder.defaultTrack;
        }

        /**
         * Sets the label of the track.
         */
        public TrackBuilder setLabel(String labelName) {
            label = labelName;
            return this;
        }

        /**
         * Sets whether the track is the default one.
         */
        public TrackBuilder setDefault(boolean isDefaultTrack) {
            // Autoboxed, so once this is called the stored flag is never null.
            defaultTrack = isDefaultTrack;
            return this;
        }

        /**
         * Sets the kind of the track.
         */
        public TrackBuilder setKind(TrackType trackKind) {
            kind = trackKind;
            return this;
        }

        /**
         * Sets the url of the track.
         */
        public TrackBuilder setUrl(String trackUrl) {
            url = trackUrl;
            return this;
        }

        /**
         * Builds the track.
         */
        public Track build() {
            return new Track(this);
        }
    }
}
