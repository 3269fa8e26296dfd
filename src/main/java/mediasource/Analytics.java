/*
 * Describes a stream source for analytics: either a URL with a label or a content id, plus the
 * stream type, a license URL and optional headers set later. Parceling turns the whole object into
 * one JSON string through DaiSettingsJsonMapper, and CREATOR rebuilds it from that string with the
 * same mapper. The mapper's toJson and fromJson must therefore stay symmetric.
 */
package mediasource;

import android.os.Parcel;
import android.os.Parcelable;

import ads.json.DaiSettingsJsonMapper;

import java.util.Map;

import org.json.JSONException;

public class Analytics implements Parcelable {

    public String url;
    public String label;
    public SourceType type;
    public String licenseUrl;
    public String contentId;
    public Map<String, String> headers;

    /**
     * URL-based form; contentId and headers stay null.
     */
    public Analytics(String url, String label, SourceType type, String licenseUrl) {
        this.url = url;
        this.label = label;
        this.type = type;
        this.licenseUrl = licenseUrl;
    }

    /**
     * Content-id form; url, label and headers stay null.
     */
    public Analytics(String contentId, SourceType type, String licenseUrl) {
        this.contentId = contentId;
        this.type = type;
        this.licenseUrl = licenseUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
    public String getLicenseUrl() { return licenseUrl; }
    public String getContentId() {
        return contentId;
    }
    public String getLabel() { return label; }
    public SourceType getType() {
        return type;
    }
    public String getUrl() {
        return url;
    }
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public enum SourceType {
        HLS,
        DASH,
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        DaiSettingsJsonMapper jsonMapper = new DaiSettingsJsonMapper();
        // Writes exactly one string, which createFromParcel reads back; writing anything else here
        // would break that pairing.
        dest.writeString(jsonMapper.toJson(this).toString());
    }

    public static final Parcelable.Creator<Analytics> CREATOR = new Parcelable.Creator<Analytics>() {
        @Override
        public Analytics createFromParcel(Parcel source) {
            DaiSettingsJsonMapper jsonMapper = new DaiSettingsJsonMapper();
            String jsonString = source.readString();

            // If parsing throws JSONException, this all-null instance is returned instead.
            Analytics analytics = new Analytics(null, null, null);
            try {
                analytics = jsonMapper.fromJson(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return analytics;
        }

        @Override
        public Analytics[] newArray(int size) {
            return new Analytics[size];
        }
    };
}
