// Stand-in for media3.
package androidx.media3.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

/** Tells its listener when an HDMI audio plug changes the audio capabilities. */
public final class AudioCapabilitiesReceiver {
  public interface Listener {
    void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
  }

  private final Context context;
  private final Listener listener;
  private BroadcastReceiver receiver;
  private AudioCapabilities audioCapabilities;

  public AudioCapabilitiesReceiver(Context context, Listener listener) {
    this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    this.listener = listener;
  }

  public AudioCapabilities register() {
    if (receiver != null) {
      return audioCapabilities;
    }
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        AudioCapabilities capabilities = AudioCapabilities.getCapabilities(intent);
        if (!capabilities.equals(audioCapabilities)) {
          audioCapabilities = capabilities;
          listener.onAudioCapabilitiesChanged(capabilities);
        }
      }
    };
    // Only the HDMI plug broadcast is watched; media3's receiver also follows audio device and
    // surround-setting changes.
    IntentFilter filter = new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG);
    Intent sticky = Build.VERSION.SDK_INT >= 33
        ? context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        : context.registerReceiver(receiver, filter);
    audioCapabilities = AudioCapabilities.getCapabilities(sticky);
    return audioCapabilities;
  }

  public void unregister() {
    if (receiver != null) {
      context.unregisterReceiver(receiver);
      receiver = null;
    }
  }
}
