// Stand-in for media3.
package androidx.media3.exoplayer.drm;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

public final class DefaultDrmSessionManagerProvider implements DrmSessionManagerProvider {
  private DataSource.Factory drmHttpDataSourceFactory;

  public void setDrmHttpDataSourceFactory(DataSource.Factory drmHttpDataSourceFactory) {
    this.drmHttpDataSourceFactory = drmHttpDataSourceFactory;
  }

  @Override
  public DrmSessionManager get(MediaItem mediaItem) {
    // Always DRM_UNSUPPORTED, with the stored factory unused, unlike media3, which builds a
    // session manager for items that carry a DRM configuration.
    return DrmSessionManager.DRM_UNSUPPORTED;
  }
}
