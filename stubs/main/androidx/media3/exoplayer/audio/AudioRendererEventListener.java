// Stand-in for media3.
package androidx.media3.exoplayer.audio;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public interface AudioRendererEventListener {
  default void onAudioEnabled(DecoderCounters counters) {}

  default void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

  default void onAudioInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation) {}

  default void onAudioPositionAdvancing(long playoutStartSystemTimeMs) {}

  default void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}

  default void onAudioDecoderReleased(String decoderName) {}

  default void onAudioDisabled(DecoderCounters counters) {}

  default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

  default void onAudioCodecError(Exception audioCodecError) {}

  default void onAudioSinkError(Exception audioSinkError) {}
}
