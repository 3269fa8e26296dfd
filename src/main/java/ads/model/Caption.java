/*
 * Describes one ad break entry (urls, position, creative type, parameters, sequence) with final
 * fields, filled from a mutable builder. Parceling goes through JSON: writeToParcel stores the
 * AdJsonMapper output as one string, and CREATOR parses it back with a new AdJsonMapper. Builder
 * adds tag and offset shorthands over AdConfigBuilder's setters.
 */
package ads.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import ads.json.AdJsonMapper;

public class Caption implements Parcelable {
    /**
     * Required by Parcelable; it rebuilds entries from the JSON string that writeToParcel wrote.
     */
    public static final Creator<Caption> CREATOR;
    static {

        CREATOR = new Creator<Caption>() {
            public final Caption[] newArray(int size) {
                return new Caption[size];
            }

            public final Caption createFromParcel(Parcel parcelable) {
                return readFromParcel(parcelable);
            }

            // Starts from a default entry (LINEAR type, null urls, position reading as "pre") and
            // replaces it with the parsed one; on a JSONException the error is printed and the
            // default is returned instead.
            public final Caption readFromParcel(Parcel parcel) {
                AdJsonMapper adParser = new AdJsonMapper();
                String jsonString = parcel.readString();
                Caption ad = (new AdConfigBuilder()).build();

                try {
                    ad = adParser.parseAd(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return ad;
            }
        };
    }

    public static final CreativeType DEFAULT_TYPE = CreativeType.LINEAR;
    /**
     * Like position, parameters and sequence, this is null unless the builder set it.
     */
    public final List<String> urls;
    /**
     * Raw position, possibly null; read it through getPosition, which supplies a default.
     */
    public final String position;
    public final CreativeType type;
    public final Map<String, String> parameters;
    public final Integer sequence;

    /**
     * Takes the builder's current values; the list and map are shared by reference, but later
     * setter calls do not change this entry.
     */
    public Caption(AdConfigBuilder builder) {
        this.urls = AdConfigBuilder.getUrls(builder);
        position = AdConfigBuilder.getPosition(builder);
        type = AdConfigBuilder.getType(builder);
        parameters = AdConfigBuilder.getParameters(builder);
        sequence = AdConfigBuilder.getSequence(builder);
    }

    public static CreativeType getDefaultType() {
        return DEFAULT_TYPE;
    }

    /**
     * Used by build(); the byte argument is ignored and only selects this overload.
     */
    public Caption(AdConfigBuilder configBuilder, byte unused) {
        this(configBuilder);
    }

    public CreativeType getType() {
        return type;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    /**
     * An unset position reads as "pre", so equals and hashCode both treat it as "pre" and hashCode
     * never meets null.
     */
    public String getPosition() {
        return position != null ? position : "pre";
    }

    public Integer getSequence() {
        return sequence;
    }

    /**
     * Equal means same class, same position, same url count, and every url of this entry found in
     * the other's list, or no urls on either. Order, type, parameters and sequence are not
     * compared.
     */
    public boolean equals(Object other) {
        boolean result = false;
        if (other != null && other.getClass() == getClass()) {
            Caption otherAd = (Caption) other;
            if (getPosition() != null && !getPosition().equals(otherAd.getPosition())) {
                result = false;
            } else {
                List<String> urls1 = getUrls();
                List<String> urls2 = otherAd.getUrls();
                if (urls1 == null || urls2 == null) {
                    result = urls1 == urls2;
                } else if (urls1.size() != urls2.size()) {
                    result = false;
                } else {
                    for (String url : urls1) {
                        if (!urls2.contains(url)) {
                            result = false;
                            return result;
                        }
                    }
                    return true;
                }
            }
            return result;
        } else {
            return false;
        }
    }

    public List<String> getUrls() {
        return urls;
    }

    public int describeContents() {
        return 0;
    }

    public int hashCode() {
        // Equal Captions always share their position, so it alone is hashed.
        return getPosition().hashCode();
    }

    /**
     * Writes the entry as one JSON string; flags are ignored, and CREATOR reads it back in the
     * same form.
     */
    public void writeToParcel(Parcel parcelable, int flags) {
        parcelable.writeString((new AdJsonMapper()).adToJson(this).toString());
    }

   /**
    * Chainable builder: each setter overwrites its field and returns this. The static getters hand
    * raw List and Map types to the Caption constructor.
    */
   public static class AdConfigBuilder {

        public static List getUrls(AdConfigBuilder builder) {
            return builder.urls;
        }

        public static String getPosition(AdConfigBuilder builder) {
            return builder.position;
        }

        public static CreativeType getType(AdConfigBuilder builder) {
            return builder.type;
        }

        public static Map getParameters(AdConfigBuilder builder) {
            return builder.parameters;
        }

        public static Integer getSequence(AdConfigBuilder builder) {
            return builder.sequence;
        }
        public List<String> urls;
        public String position;
        public CreativeType type;
        public Map<String, String> parameters;
        public Integer sequence;

        /**
         * Type is LINEAR unless setType changes it.
         */
        public AdConfigBuilder() {
            this.type = Caption.getDefaultType();
        }

        public Caption build() {
            return new Caption(this, (byte)0);
        }

        public AdConfigBuilder setParameters(Map<String, String> map) {
            this.parameters = map;
            return this;
        }

        public AdConfigBuilder setPosition(String position) {
            this.position = position;
            return this;
        }

        public AdConfigBuilder setSequence(Integer sequence) {
            this.sequence = sequence;
            return this;
        }

        public AdConfigBuilder setType(CreativeType type) {
            this.type = type;
            return this;
        }

        /**
         * Copies the arguments into a new ArrayList, so later changes to the array do not reach
         * the entry.
         */
        public AdConfigBuilder setUrlArray(String... urls) {
            ArrayList<String> urlList = new ArrayList<>();
            Collections.addAll(urlList, urls);
            this.urls = urlList;
            return this;
        }
        /**
         * Stores the given list itself, null included, with no copy.
         */
        public AdConfigBuilder setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }
    }

    /**
     * Builds an ad break from its tag and offset.
     */
    public static class Builder extends AdConfigBuilder {
        /**
         * Replaces the urls with a one-element list holding the tag.
         */
        public Builder tag(String tag) {
            setUrlArray(tag);
            return this;
        }

        /**
         * Stores the offset unchanged as the position, so equals compares it as text.
         */
        public Builder offset(String offset) {
            setPosition(offset);
            return this;
        }
    }
}
