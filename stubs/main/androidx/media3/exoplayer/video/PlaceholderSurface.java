// Stand-in for media3.
package androidx.media3.exoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

/** A surface that nothing shows, for a player whose view is hidden. */
public final class PlaceholderSurface extends Surface {
  public final boolean secure;
  private final SurfaceTexture texture;

  private PlaceholderSurface(SurfaceTexture texture, boolean secure) {
    super(texture);
    this.texture = texture;
    this.secure = secure;
  }

  @Override
  public void release() {
    super.release();
    texture.release();
  }

  public static PlaceholderSurface newInstanceV17(Context context, boolean secure) {
    // Secure goes unchecked here, unlike media3.
    return new PlaceholderSurface(new SurfaceTexture(0), secure);
  }
}
