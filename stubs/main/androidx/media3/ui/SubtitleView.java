// Stand-in for media3.
package androidx.media3.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.common.text.Cue;

import java.util.List;

/** Shows the cues' text, one line each, at the bottom of its one child view. */
public final class SubtitleView extends FrameLayout {
  private static final float DEFAULT_TEXT_SIZE_FRACTION = 0.0533f;

  private final TextView output;
  private float textSizeFraction = DEFAULT_TEXT_SIZE_FRACTION;

  public SubtitleView(Context context) {
    super(context);
    output = new TextView(context);
    output.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    addView(output, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /** A null list clears the view. */
  public void setCues(List<Cue> cues) {
    StringBuilder text = new StringBuilder();
    if (cues != null) {
      for (Cue cue : cues) {
        if (cue.text != null) {
          text.append(text.length() > 0 ? "\n" : "").append(cue.text);
        }
      }
    }
    output.setText(text);
  }

  /** Sets the text size as a fraction of the view's height. */
  public void setFractionalTextSize(float fractionOfHeight, boolean ignorePadding) {
    // ignorePadding is dropped, so the size always uses the full height. Media3 does that only
    // when it is true.
    textSizeFraction = fractionOfHeight;
    applyTextSize();
  }

  /** Scales the default text size by the user's caption font scale. */
  public void setUserDefaultTextSize() {
    CaptioningManager captioningManager = (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
    float scale = captioningManager != null && captioningManager.isEnabled() ? captioningManager.getFontScale() : 1f;
    setFractionalTextSize(DEFAULT_TEXT_SIZE_FRACTION * scale, false);
  }

  public void setStyle(CaptionStyleCompat style) {
    output.setTextColor(style.foregroundColor);
    output.setShadowLayer(style.edgeType == CaptionStyleCompat.EDGE_TYPE_NONE ? 0 : 2, 0, 0, style.edgeColor);
    output.setTypeface(style.typeface);
    setBackgroundColor(style.windowColor);
    output.setBackgroundColor(style.backgroundColor);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    applyTextSize();
  }

  private void applyTextSize() {
    if (getHeight() > 0) {
      output.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFraction * getHeight());
    }
  }
}
