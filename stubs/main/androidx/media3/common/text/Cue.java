// Stand-in for media3.
package androidx.media3.common.text;

import android.graphics.Color;
import android.text.Layout;

public final class Cue {
  public static final float DIMEN_UNSET = -Float.MAX_VALUE;
  public static final int TYPE_UNSET = Integer.MIN_VALUE;

  public final CharSequence text;
  public final Layout.Alignment textAlignment;
  public final Layout.Alignment multiRowAlignment;
  /**
   * These layout fields are fixed at their unset values whatever the constructor gets, while the
   * public Cue lets its Builder set each of them.
   */
  public final float line = DIMEN_UNSET;
  public final int lineType = TYPE_UNSET;
  public final int lineAnchor = TYPE_UNSET;
  public final float position = DIMEN_UNSET;
  public final int positionAnchor = TYPE_UNSET;
  public final float size = DIMEN_UNSET;
  public final boolean windowColorSet = false;
  public final int windowColor = Color.BLACK;
  public final int textSizeType = TYPE_UNSET;
  public final float textSize = DIMEN_UNSET;
  public final int verticalType = TYPE_UNSET;
  public final float shearDegrees = 0f;

  public Cue(CharSequence text) {
    this.text = text;
    this.textAlignment = null;
    this.multiRowAlignment = null;
  }
}
