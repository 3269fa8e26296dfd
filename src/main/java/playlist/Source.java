/*
 * Describes one playable media source: its file, label, primary flag, request headers, container
 * type and extra JSON. Sources are built through the nested SourceBuilder, whose static getters
 * the constructor reads. Parceling writes the source as one JSON string from SourceParser.toJson,
 * and CREATOR parses it back with parseJson. A parse failure on read yields an all-default source
 * instead of null.
 */
package playlist;

import android.os.Parcel;
import android.os.Parcelable;

import parsers.SourceParser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Source implements Parcelable {
  public final String file;
  public final String label;
  public final boolean primary;
  public final Map<String, String> headers;
  public final SourceType type;
  public final JSONObject extras;

  /**
   * Takes each value from the builder; headers and extras are shared by reference with the
   * builder.
   */
  public Source(SourceBuilder sourceBuilder) {

    this.file = SourceBuilder.getFile(sourceBuilder);
    this.label = SourceBuilder.getLabel(sourceBuilder);
    this.primary = SourceBuilder.isPrimary(sourceBuilder);
    this.type = SourceBuilder.getType(sourceBuilder);
    this.extras = SourceBuilder.getExtras(sourceBuilder);
    this.headers = SourceBuilder.getHeaders(sourceBuilder);
  }

  public SourceType getType() {
    return type;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public String getFile() {
    return file;
  }

  public String getLabel() {
    return label;
  }

  public boolean isPrimary() {
    return primary;
  }

  public JSONObject getExtras() {
    return extras;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Only the JSON string is written, so any field that SourceParser does not serialize is lost on
   * a parcel round trip.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    SourceParser sourceParser = new SourceParser();
    dest.writeString(sourceParser.toJson(this).toString());
  }

  public static final Creator<Source> CREATOR = new Creator<Source>() {
    public Source createFromParcel(Parcel in) {
      SourceParser sourceParser = new SourceParser();
      String json = in.readString();
      // Placeholder used when parsing fails: null file, label, headers, type and extras, with
      // primary false.
      Source source = new Source.SourceBuilder().build();
      try {
        source = sourceParser.parseJson(json);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return source;
    }

    public Source[] newArray(int size) {
      return new Source[size];
    }
  };

  /**
   * Setters return this so calls chain. Unset fields stay null and primary stays false, since
   * nothing assigns defaults.
   */
  public static class SourceBuilder {
    public String file;
    public String label;
    public boolean primary;
    public Map<String, String> headers;
    public SourceType type;
    public JSONObject extras;

    public Source build() {
      return new Source(this);
    }

    public SourceBuilder() {
    }

    public SourceBuilder setFile(String file) {
      this.file = file;
      return this;
    }

    public SourceBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    public SourceBuilder setPrimary(boolean primary) {
      this.primary = primary;
      return this;
    }

    public SourceBuilder setHeaders(Map<String, String> headers) {
      this.headers = headers;
      return this;
    }

    public SourceBuilder setType(SourceType type) {
      this.type = type;
      return this;
    }

    public SourceBuilder setExtras(JSONObject extras) {
      this.extras = extras;
      return this;
    }

    public static String getFile(SourceBuilder sourceBuilder) {
      return sourceBuilder.file;
    }

    public static String getLabel(SourceBuilder sourceBuilder) {
      return sourceBuilder.label;
    }

    public static boolean isPrimary(SourceBuilder sourceBuilder) {
      return sourceBuilder.primary;
    }

    /**
     * Returns a raw Map that the Source constructor stores into its generic headers field
     * unchecked.
     */
    public static Map getHeaders(SourceBuilder sourceBuilder) {
      return sourceBuilder.headers;
    }

    public static SourceType getType(SourceBuilder sourceBuilder) {
      return sourceBuilder.type;
    }

    public static JSONObject getExtras(SourceBuilder sourceBuilder) {
      return sourceBuilder.extras;
    }
  }
}
