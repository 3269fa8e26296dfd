/*
 * Checks that MediaSessionHolder returns no media item before any metadata exists. Once the
 * session's controller holds metadata, it returns a media item whose metadata carries the title
 * that was set.
 */
package mediasession;

import static org.junit.Assert.*;

import android.media.MediaMetadata;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;

@RunWith(RobolectricTestRunner.class)
public class MediaSessionHolderTest {
    @Test
    public void mediaItemCarriesTheSessionMetadata() {
        MediaSessionCompat session = new MediaSessionCompat(RuntimeEnvironment.getApplication(), "test");
        MediaSessionHolder holder = new MediaSessionHolder(session);
        assertNull(holder.getMediaItem());

        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Episode 7").build();
        session.setMetadata(metadata);
        // the shadow plays the system service that hands the metadata to the session's controller
        ShadowMediaController controller = Shadow.extract(session.getController().getMediaController());
        // getMediaMetadata returns the framework object typed as Object, hence the cast to the
        // MediaMetadata that the shadow's setter takes.
        controller.setMetadata((MediaMetadata) metadata.getMediaMetadata());
        // The title travels from the compat builder into framework metadata and back out through
        // the holder's item.
        assertEquals("Episode 7", holder.getMediaItem().metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }
}
