package mediasession;

import android.support.v4.media.session.MediaSessionCompat;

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
    public final com.jwplayer.api.background.a_2 getMediaItem() {
        if (session.getController().getMetadata() == null) {
            return null;
        } else {
            return new com.jwplayer.api.background.a_2(session.getController().getMetadata());
        }
    }
}
