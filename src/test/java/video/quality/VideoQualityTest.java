/*
 * Checks VideoQuality's display names, its ordering and its Parcel round trip.
 */
package video.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoQualityTest {

    @Test
    public void displayNameAndOrder() {
        VideoQuality auto = new VideoQuality.Builder().build();
        VideoQuality hd = new VideoQuality.Builder().setHeight(720).setBitrate(1500000).setIndexA(2).setIndexB(1).build();
        VideoQuality low = new VideoQuality.Builder().setBitrate(400000).setIndexA(0).setIndexB(0).build();
        assertEquals("Auto", auto.getDisplayName());
        // Height and bitrate both show, with 1500000 bps becoming 1500 kbps after 720p.
        assertEquals("720p (1500 kbps)", hd.getDisplayName());
        // Without a height only the bitrate shows, so 400000 bps appears as 400 kbps.
        assertEquals("400 kbps", low.getDisplayName());
        // A label set through the copying Builder replaces the computed name.
        assertEquals("Mobile", new VideoQuality.Builder(hd).setLabel("Mobile").build().getDisplayName());
        assertTrue(low.compareTo(hd) < 0);
        // An Auto quality sorts after a real one, whichever side the call is made from.
        assertTrue(auto.compareTo(low) > 0 && low.compareTo(auto) < 0);
    }

    @Test
    public void parcelRoundTripThroughJson() {
        VideoQuality hd = new VideoQuality.Builder().setHeight(720).setBitrate(1500000).setRotation(1280)
                .setIndexA(2).setIndexB(1).setLabel("HD").build();
        Parcel parcel = Parcel.obtain();
        hd.writeToParcel(parcel, 0);
        // The write moved the position to the end, so it is rewound before reading.
        parcel.setDataPosition(0);
        VideoQuality back = VideoQuality.CREATOR.createFromParcel(parcel);
        assertEquals("HD", back.getDisplayName());
        assertEquals(720, back.getHeight());
        assertEquals(1500000, back.getBitrate());
        assertEquals(1280, back.getRotation());
        assertEquals(2, back.getIndexA());
        assertEquals(1, back.getIndexB());

        Parcel bad = Parcel.obtain();
        bad.writeString("not json");
        bad.setDataPosition(0);
        // A parcel holding a string that is not JSON reads back as an Auto quality instead of
        // throwing.
        assertTrue(VideoQuality.CREATOR.createFromParcel(bad).isAuto());
    }
}
