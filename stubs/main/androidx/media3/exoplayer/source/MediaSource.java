// Stand-in for media3.
package androidx.media3.exoplayer.source;

import android.os.Handler;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.text.Cue;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;

import java.io.IOException;
import java.util.List;

public interface MediaSource {
  interface Factory {
    Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider);

    MediaSource createMediaSource(MediaItem mediaItem);
  }

  final class MediaPeriodId {
    public final Object periodUid;

    public MediaPeriodId(Object periodUid) {
      this.periodUid = periodUid;
    }
  }

  void addEventListener(Handler handler, MediaSourceEventListener eventListener);

  MediaItem getMediaItem();

  // The stand-in engine's hooks: the player reads the media through these on its looper.

  /** Reads the media, then returns its timeline (whose window holds the manifest, if any). */
  Timeline prepareSource() throws IOException;

  /** The tracks found by prepareSource. */
  TrackGroupArray getTrackGroups();

  /** The cues of a text track that show at the position. */
  List<Cue> getCues(Format format, long positionMs);
}
