/*
 * Holds a caption cue's text and placement as immutable fields that the constructor sets once.
 * Nothing here checks or converts them, so the caller decides their units and any sentinel values.
 */
package app.captions;

import android.text.Layout;

/**
 * A text cue as the caption view draws it: the text and its layout (a media3 text cue without its
 * bitmap fields).
 */
public class CaptionCue {
    /**
     * A CharSequence, so the text can carry styling spans.
     */
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    /**
     * Read together with lineType and lineAnchor, as in media3's Cue. lineType tells whether line
     * is a fraction of the viewport or a line number.
     */
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    /**
     * Read with positionAnchor. As in media3, it is a fraction of the viewport width.
     */
    public final float position;
    public final int positionAnchor;
    public final float size;
    /**
     * As in media3, windowColor applies only when this is true.
     */
    public final boolean windowColorSet;
    public final int windowColor;
    /**
     * Tells how textSize is to be read, for example as a fraction or in pixels.
     */
    public final int textSizeType;
    public final float textSize;
    public final int verticalType;
    public final float shearDegrees;

    public CaptionCue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment,
                      float line, int lineType, int lineAnchor, float position, int positionAnchor, float size,
                      boolean windowColorSet, int windowColor, int textSizeType, float textSize,
                      int verticalType, float shearDegrees) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }
}
