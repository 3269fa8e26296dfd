// Stand-in for media3.
package androidx.media3.exoplayer.video;

import androidx.media3.common.Format;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public interface VideoRendererEventListener {
  default void onVideoEnabled(DecoderCounters counters) {}

  default void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

  default void onVideoInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation) {}

  default void onDroppedFrames(int count, long elapsedMs) {}

  default void onVideoSizeChanged(VideoSize videoSize) {}

  default void onRenderedFirstFrame(Object output, long renderTimeMs) {}

  default void onVideoDisabled(DecoderCounters counters) {}
}
