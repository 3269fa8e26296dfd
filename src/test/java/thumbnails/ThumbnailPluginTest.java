/*
 * Tests thumbnail loading in two ways. One test serves a two-tile sprite behind a thumbnails track
 * and checks which tile each playback time returns. The other feeds WebVttParser a cue list
 * directly.
 */
package thumbnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import ads.json.ParserProvider;
import app.event.PlaylistEvent;
import app.player.setup.PlayerEngine;
import eventdispatch.PlaylistEventDispatcher;
import events.IndexedEvent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playlist.PlaylistItem;
import testserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailPluginTest {

    @Test
    public void eachPositionGetsItsRegionOfTheSprite() throws Exception {
        LocalServer server = new LocalServer();
        // An 80x20 sprite whose left 40 columns are red and right 40 are blue, so each 40x20 tile
        // is one colour.
        BufferedImage sprite = new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 20; y++) {
                sprite.setRGB(x, y, x < 40 ? 0xFF0000 : 0x0000FF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(sprite, "png", png);
        // thumbs.vtt is not in bodies, so the server reads it from the test resources.
        server.bodies.put("/related/sprite.png", png.toByteArray());
        try {
            PlaylistEventDispatcher events = new PlaylistEventDispatcher(new Handler(Looper.getMainLooper()));
            ThumbnailPlugin plugin = new ThumbnailPlugin(RuntimeEnvironment.getApplication(), events,
                    new PlayerEngine(), new WebVttParser());
            PlaylistItem item = ParserProvider.getParser().parse("{\"tracks\":[{\"file\":\""
                    + server.url("/related/thumbs.vtt") + "\",\"kind\":\"thumbnails\"}]}");
            events.dispatch(PlaylistEvent.PLAYLIST_ITEM, new IndexedEvent(null, 0, item));
            // Straight after dispatch nothing has been fetched, so no thumbnail exists yet.
            assertNull(plugin.getThumbnail(3));

            LocalServer.waitFor(() -> !plugin.thumbnailBitmaps.isEmpty());
            Bitmap first = plugin.getThumbnail(3);
            Bitmap second = plugin.getThumbnail(7.5);
            assertEquals(40, first.getWidth());
            assertEquals(20, first.getHeight());
            // Pixel 39 is the last column of the left tile, so the 3 s thumbnail must be the red
            // half; pixel 0 of the 7.5 s one must be column 40, the first blue one.
            assertEquals(Color.RED, first.getPixel(39, 10));
            assertEquals(40, second.getWidth());
            assertEquals(Color.BLUE, second.getPixel(0, 10));
            // 11 s is expected to lie past every cue, which gives null.
            assertNull(plugin.getThumbnail(11));
        } finally {
            server.stop();
        }
    }

    /**
     * The timeout fails the test after 10 seconds rather than letting a parse that never returns
     * hang the run.
     */
    @Test(timeout = 10000)
    public void aCueWithAnEmptyPayloadLineEndsTheParse() {
        java.util.List<ThumbnailCue> cues = new java.util.ArrayList<>();
        WebVttParser.parseCues("WEBVTT\n\n00:00.000 --> 00:05.000\n\n00:05.000 --> 00:10.000\nsprite.png#xywh=40,0,40,20\n",
                "http://host/related/thumbs.vtt", cues);
        assertEquals(2, cues.size());
        assertEquals("http://host/related/sprite.png", cues.get(1).url);
    }
}
