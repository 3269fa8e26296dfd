// Stand-in for media3.
package androidx.media3.datasource;

import android.net.Uri;

public final class DataSpec {
  public final Uri uri;
  /** Cache key of the data, or null to use the URI. */
  public final String key;

  public DataSpec(Uri uri) {
    this(uri, null);
  }

  private DataSpec(Uri uri, String key) {
    this.uri = uri;
    this.key = key;
  }

  public static final class Builder {
    private Uri uri;
    private String key;

    public Builder setUri(Uri uri) { this.uri = uri; return this; }
    public Builder setKey(String key) { this.key = key; return this; }

    public DataSpec build() {
      // No check that a URI was set, unlike media3, which throws.
      return new DataSpec(uri, key);
    }
  }
}
