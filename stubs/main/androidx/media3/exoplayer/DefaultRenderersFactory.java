// Stand-in for media3.
package androidx.media3.exoplayer;

import android.content.Context;

public final class DefaultRenderersFactory implements RenderersFactory {
  public static final int EXTENSION_RENDERER_MODE_OFF = 0;

  private int extensionRendererMode;

  /**
   * The context is ignored here; the public factory builds its renderers with it.
   */
  public DefaultRenderersFactory(Context context) {
  }

  public DefaultRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
    this.extensionRendererMode = extensionRendererMode;
    return this;
  }
}
