// Stand-in for media3.
package androidx.media3.exoplayer.mediacodec;

import androidx.media3.common.Format;

public abstract class MediaCodecRenderer {
  public static class DecoderInitializationException extends Exception {
    public final String mimeType;
    public final boolean secureDecoderRequired;
    /** The codec that failed to start, or null when none was found. */
    public final MediaCodecInfo codecInfo;

    public DecoderInitializationException(Format format, Throwable cause, boolean secureDecoderRequired, MediaCodecInfo codecInfo) {
      super("Decoder init failed: " + (codecInfo == null ? null : codecInfo.name) + ", " + Format.toLogString(format), cause);
      this.mimeType = format.sampleMimeType;
      this.secureDecoderRequired = secureDecoderRequired;
      this.codecInfo = codecInfo;
    }
  }
}
