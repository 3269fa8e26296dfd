/*
 * Abstracts a video drawing target: its view, its Surface, a ready and destroyed callback, and
 * release.
 */
package surface;

import android.view.Surface;
import android.view.View;

import app.video.SurfaceCallback;

public interface RenderTarget {
    View getView();
    void setListener(SurfaceCallback surfaceCallback);
    void release();
    Surface getSurface();
}
