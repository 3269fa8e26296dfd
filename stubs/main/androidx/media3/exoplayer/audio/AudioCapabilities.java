// Stand-in for media3.
package androidx.media3.exoplayer.audio;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;

import java.util.Arrays;

public final class AudioCapabilities {
  public static final AudioCapabilities DEFAULT_AUDIO_CAPABILITIES =
      new AudioCapabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 8);

  private final int[] supportedEncodings;
  private final int maxChannelCount;

  public AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
    this.supportedEncodings = supportedEncodings;
    this.maxChannelCount = maxChannelCount;
  }

  /** Reads the capabilities from an HDMI audio plug intent; the default without one. */
  static AudioCapabilities getCapabilities(Intent intent) {
    // Only the plug intent is read here; media3's lookup also takes a context and checks other
    // device settings before it falls back to these values.
    if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
      return DEFAULT_AUDIO_CAPABILITIES;
    }
    int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
    return new AudioCapabilities(encodings == null ? new int[0] : encodings,
        intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AudioCapabilities && maxChannelCount == ((AudioCapabilities) o).maxChannelCount
        && Arrays.equals(supportedEncodings, ((AudioCapabilities) o).supportedEncodings);
  }

  @Override
  public int hashCode() {
    return maxChannelCount + 31 * Arrays.hashCode(supportedEncodings);
  }
}
