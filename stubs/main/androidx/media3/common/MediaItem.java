// Stand-in for media3.
package androidx.media3.common;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class MediaItem {
  public final String mediaId;
  /** Null when the item has no URI. */
  public final LocalConfiguration localConfiguration;
  public final MediaMetadata mediaMetadata;

  private MediaItem(String mediaId, LocalConfiguration localConfiguration, MediaMetadata mediaMetadata) {
    this.mediaId = mediaId;
    this.localConfiguration = localConfiguration;
    this.mediaMetadata = mediaMetadata;
  }

  /**
   * buildUpon here copies only the id, the metadata and the local configuration; media3's also
   * carries clipping, live, request metadata and other settings.
   */
  public Builder buildUpon() {
    Builder b = new Builder().setMediaId(mediaId).setMediaMetadata(mediaMetadata);
    LocalConfiguration c = localConfiguration;
    if (c != null) {
      b.setUri(c.uri).setMimeType(c.mimeType).setTag(c.tag).setCustomCacheKey(c.customCacheKey)
          .setStreamKeys(c.streamKeys).setSubtitleConfigurations(c.subtitleConfigurations)
          .setDrmConfiguration(c.drmConfiguration);
    }
    return b;
  }

  public static final class Builder {
    private String mediaId;
    private Uri uri;
    private String mimeType;
    private Object tag;
    private String customCacheKey;
    private List<StreamKey> streamKeys = Collections.emptyList();
    private List<SubtitleConfiguration> subtitleConfigurations = Collections.emptyList();
    private DrmConfiguration drmConfiguration;
    private MediaMetadata mediaMetadata = MediaMetadata.EMPTY;

    public Builder setMediaId(String mediaId) { this.mediaId = mediaId; return this; }
    public Builder setUri(String uri) { return setUri(uri == null ? null : Uri.parse(uri)); }
    public Builder setUri(Uri uri) { this.uri = uri; return this; }
    public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
    public Builder setTag(Object tag) { this.tag = tag; return this; }
    public Builder setCustomCacheKey(String key) { this.customCacheKey = key; return this; }

    public Builder setStreamKeys(List<StreamKey> streamKeys) {
      // This list and the subtitle list below are stored as given, while media3 keeps its own
      // unmodifiable copies; changes to the caller's list therefore show through only here.
      this.streamKeys = streamKeys == null ? Collections.<StreamKey>emptyList() : streamKeys;
      return this;
    }

    public Builder setSubtitleConfigurations(List<SubtitleConfiguration> configurations) {
      this.subtitleConfigurations = configurations == null ? Collections.<SubtitleConfiguration>emptyList() : configurations;
      return this;
    }

    public Builder setDrmConfiguration(DrmConfiguration drmConfiguration) { this.drmConfiguration = drmConfiguration; return this; }

    public Builder setMediaMetadata(MediaMetadata mediaMetadata) { this.mediaMetadata = mediaMetadata; return this; }

    public MediaItem build() {
      return new MediaItem(mediaId == null ? "" : mediaId, uri == null ? null : new LocalConfiguration(this), mediaMetadata);
    }
  }

  public static final class LocalConfiguration {
    public final Uri uri;
    public final String mimeType;
    public final DrmConfiguration drmConfiguration;
    public final List<StreamKey> streamKeys;
    public final String customCacheKey;
    public final List<SubtitleConfiguration> subtitleConfigurations;
    public final Object tag;

    private LocalConfiguration(Builder builder) {
      uri = builder.uri;
      mimeType = builder.mimeType;
      drmConfiguration = builder.drmConfiguration;
      streamKeys = builder.streamKeys;
      customCacheKey = builder.customCacheKey;
      subtitleConfigurations = builder.subtitleConfigurations;
      tag = builder.tag;
    }
  }

  public static final class DrmConfiguration {
    public final UUID scheme;
    public final Uri licenseUri;

    private DrmConfiguration(Builder builder) {
      scheme = builder.scheme;
      licenseUri = builder.licenseUri;
    }

    public static final class Builder {
      private final UUID scheme;
      private Uri licenseUri;
      private byte[] keySetId;

      public Builder(UUID scheme) {
        this.scheme = scheme;
      }

      public Builder setLicenseUri(String uri) {
        this.licenseUri = uri == null ? null : Uri.parse(uri);
        return this;
      }

      /**
       * The key set ID is stored but build drops it; media3's DrmConfiguration keeps it and
       * returns it from getKeySetId.
       */
      public Builder setKeySetId(byte[] keySetId) {
        this.keySetId = keySetId;
        return this;
      }

      public DrmConfiguration build() {
        return new DrmConfiguration(this);
      }
    }
  }

  public static final class SubtitleConfiguration {
    public final Uri uri;
    public final String mimeType;
    public final String language;
    public final int selectionFlags;
    public final String label;
    public final String id;

    private SubtitleConfiguration(Builder builder) {
      uri = builder.uri;
      mimeType = builder.mimeType;
      language = builder.language;
      selectionFlags = builder.selectionFlags;
      label = builder.label;
      id = builder.id;
    }

    public static final class Builder {
      private final Uri uri;
      private String mimeType, language, label, id;
      private int selectionFlags;

      public Builder(Uri uri) {
        this.uri = uri;
      }

      public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
      public Builder setLanguage(String language) { this.language = language; return this; }
      public Builder setSelectionFlags(int flags) { this.selectionFlags = flags; return this; }
      public Builder setLabel(String label) { this.label = label; return this; }
      public Builder setId(String id) { this.id = id; return this; }

      public SubtitleConfiguration build() {
        return new SubtitleConfiguration(this);
      }
    }
  }
}
