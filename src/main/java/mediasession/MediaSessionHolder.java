package mediasession;

import android.support.v4.media.session.MediaSessionCompat;

import com.jwplayer.api.background.BackgroundMediaItem;

public class MediaSessionHolder {

    /**
     * Set once by the constructor and not null-checked.
     */
    public final MediaSessionCompat session;

    public MediaSessionHolder(MediaSessionCompat session) {
        this.session = session;
    }

    /**
     * Returns null when the session's controller has no metadata; otherwise wraps that metadata in
     * a new media item on every call.
     */
    public final BackgroundMediaItem getMediaItem() {
        if (session.getController().getMetadata() == null) {
            return null;
        } else {
            return new BackgroundMediaItem(session.getController().getMetadata());
        }
    }
}
