// Stand-in for media3.
package androidx.media3.exoplayer.offline;

import android.net.Uri;

import androidx.media3.common.StreamKey;

import java.util.Collections;
import java.util.List;

public final class DownloadRequest {
  public final String id;
  public final Uri uri;
  public final String mimeType;
  public final List<StreamKey> streamKeys;
  public final byte[] keySetId;
  public final String customCacheKey;
  public final byte[] data;

  private DownloadRequest(Builder builder) {
    id = builder.id;
    uri = builder.uri;
    mimeType = builder.mimeType;
    streamKeys = builder.streamKeys;
    keySetId = builder.keySetId;
    customCacheKey = builder.customCacheKey;
    data = builder.data;
  }

  public static final class Builder {
    private final String id;
    private final Uri uri;
    private String mimeType;
    private List<StreamKey> streamKeys = Collections.emptyList();
    private byte[] keySetId;
    private String customCacheKey;
    private byte[] data;

    public Builder(String id, Uri uri) {
      this.id = id;
      this.uri = uri;
    }

    public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
    public Builder setStreamKeys(List<StreamKey> streamKeys) { this.streamKeys = streamKeys; return this; }
    public Builder setKeySetId(byte[] keySetId) { this.keySetId = keySetId; return this; }
    public Builder setCustomCacheKey(String customCacheKey) { this.customCacheKey = customCacheKey; return this; }
    public Builder setData(byte[] data) { this.data = data; return this; }

    public DownloadRequest build() {
      return new DownloadRequest(this);
    }
  }
}
