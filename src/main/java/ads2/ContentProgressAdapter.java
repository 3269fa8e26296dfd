package ads2;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import app.webbridge.PlayerController;
import player.PlayerState;

/**
 * The content's progress for IMA, as the player reports it (completed content at its end); not ready while its duration is unknown.
 */
public final class ContentProgressAdapter implements ContentProgressProvider {
    public final PlayerController player;

    public ContentProgressAdapter(PlayerController player) {
        this.player = player;
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        double duration = player.getDuration();
        if (duration <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        // At COMPLETE the position is pinned to the duration, so the content shows as finished
        // whatever the player last reported.
        double position = player.getState() == PlayerState.COMPLETE ? duration : player.getPosition();
        // Seconds to milliseconds, truncated: 12.5 s of 60 s gives 12500 of 60000.
        return new VideoProgressUpdate((long) (position * 1000), (long) (duration * 1000));
    }
}
