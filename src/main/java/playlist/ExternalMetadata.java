/*
 * Holds one external metadata entry, an index with a start and end time, and moves it across an
 * Android Parcel as a single JSON string. writeToParcel serializes it through
 * ExternalMetadataParser.chapterToJson, and CREATOR parses the string back with
 * parseChapterString. Reading never yields null; a parse failure leaves the placeholder entry.
 */
package playlist;

import android.os.Parcel;
import android.os.Parcelable;

import ads.json.ExternalMetadataParser;

import org.json.JSONException;

public class ExternalMetadata implements Parcelable {

  public int index;
  public double startTime;
  public double endTime;

  public ExternalMetadata(int index, double startTime, double endTime) {
    this.index = index;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public double getEndTime() {
    return endTime;
  }

  public int getIndex() {
    return index;
  }

  public double getStartTime() {
    return startTime;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    ExternalMetadataParser externalMetadataParser = new ExternalMetadataParser();
    dest.writeString(externalMetadataParser.chapterToJson(this).toString());
  }

  public static final Parcelable.Creator<ExternalMetadata> CREATOR
          = new Parcelable.Creator<ExternalMetadata>() {
    public ExternalMetadata createFromParcel(Parcel in) {
      ExternalMetadataParser externalMetadataParser = new ExternalMetadataParser();
      String json = in.readString();
      // Placeholder returned when the JSON cannot be parsed, so a bad parcel gives index 0 with
      // both times 0.0 instead of null.
      ExternalMetadata metadata = new ExternalMetadata(0, 0.0, 0.0);
      try {
        metadata = externalMetadataParser.parseChapterString(json);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return metadata;
    }

    public ExternalMetadata[] newArray(int size) {
      return new ExternalMetadata[size];
    }
  };
}
