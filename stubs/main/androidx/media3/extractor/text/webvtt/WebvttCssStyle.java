// Stand-in for media3.
package androidx.media3.extractor.text.webvtt;

/** A STYLE block's rule; the stand-in reads no styles. */
public final class WebvttCssStyle {
}
