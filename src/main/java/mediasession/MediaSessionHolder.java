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
     * Returns null when session.b().c() is null; otherwise wraps that value in a new a_2 on every
     * call.
     */
    public final com.jwplayer.api.background.a_2 getMediaItem() {
        if (session.getController().getMetadata() == null) {
            return null;
        } else {
            return new com.jwplayer.api.background.a_2(session.getController().getMetadata());
        }
    }
}
