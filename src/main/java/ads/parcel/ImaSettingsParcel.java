/*
 * Makes an ad configuration that carries IMA SDK settings passable through an Android Parcel by
 * flattening it into a single JSON string. Writing and reading both use the parser returned by
 * AdFactory.createAdFactory(), so both sides depend on that parser's JSON format.
 */
package ads.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import adconfig.AdConfig;

import ads.factory.AdFactory;

import ads.json.AdsConfigJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ImaSettingsParcel extends AdConfig implements Parcelable {

    public ImaSdkSettings settings;

    public ImaSdkSettings getSettings() {
        return settings;
    }

    /**
     * Passes null to the AdConfig constructor; CREATOR gets its instances by casting the parser's
     * result instead.
     */
    protected ImaSettingsParcel() {
        super(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        final AdsConfigJsonParser factory = AdFactory.createAdFactory();
        final JSONObject data = factory.adConfigToJson(this);
        // The whole object travels as one string, so flags play no part in what is written.
        dest.writeString(data.toString());
    }

    public static final Parcelable.Creator<ImaSettingsParcel> CREATOR = new Creator<ImaSettingsParcel>() {
        @Override
        public ImaSettingsParcel createFromParcel(Parcel in)
        {
            final AdsConfigJsonParser factory = AdFactory.createAdFactory();
            final String json = in.readString();
            ImaSettingsParcel obj;
            try {
                // The parsed config is expected to be an ImaSettingsParcel; malformed JSON is
                // logged and yields null rather than an exception, so callers of createFromParcel
                // must handle null.
                obj = (ImaSettingsParcel) factory.parseAdConfig(json);
            }
            catch (JSONException e) {
                e.printStackTrace();
                obj = null;
            }
            return obj;
        }

        @Override
        public ImaSettingsParcel[] newArray(int size) {
            return new ImaSettingsParcel[size];
        }
    };
}
