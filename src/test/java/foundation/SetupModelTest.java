/*
 * Round-trips setup models through their serial forms: a parsed PlaylistItem goes through an
 * Android Parcel, and VAST and IMA DAI ad configs and a single ad break go through their JSON. The
 * tests also check ad-break equality and how an ad schedule is built from a map of media
 * arguments. Each test parses or builds a value, writes it out, reads it back and compares the
 * fields that matter.
 */
package foundation;

import static org.junit.Assert.*;

import adconfig.AdConfig;
import adconfig.AdsConfig;
import adconfig.VastAdConfig;
import ads.AdBreakFactory;
import ads.MediaInfoParser;
import ads.factory.AdFactory;
import ads.json.AdJsonMapper;
import ads.json.AdsConfigJsonParser;
import ads.json.ParserProvider;
import ads.model.AdProvider;
import ads.model.Caption;
import android.os.Parcel;
import ima.ImaDaiConfig;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import media.MediaInfo;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import playlist.PlaylistItem;

@RunWith(RobolectricTestRunner.class)
public class SetupModelTest {

    @Test
    public void playlistItemWithSourcesAndTracksSurvivesAParcel() throws Exception {
        // The item has one source flagged default, one captions track and one adschedule entry,
        // and each is checked after the parcel.
        PlaylistItem item = ParserProvider.getParser().parse(new JSONObject("{\"mediaid\":\"m1\",\"title\":\"T\","
                + "\"sources\":[{\"file\":\"a.m3u8\",\"type\":\"hls\",\"default\":true}],"
                + "\"tracks\":[{\"file\":\"c.vtt\",\"kind\":\"captions\",\"label\":\"en\"}],"
                + "\"adschedule\":[{\"tag\":\"https://ads/pre\",\"offset\":\"pre\"}]}"));
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // The parcel must be rewound, because writing leaves the position at the end and
        // createFromParcel would read past the data.
        parcel.setDataPosition(0);
        PlaylistItem back = PlaylistItem.CREATOR.createFromParcel(parcel);
        assertEquals("m1", back.mediaId);
        assertEquals("a.m3u8", back.sources.get(0).getFile());
        // The source's default flag comes back as isPrimary.
        assertTrue(back.sources.get(0).isPrimary());
        assertEquals(item.tracks, back.tracks);
        // The adschedule entry is carried in the captions list.
        assertEquals("https://ads/pre", back.captions.get(0).getUrls().get(0));
    }

    @Test
    public void adConfigsRoundTripThroughTheirJson() throws Exception {
        AdsConfigJsonParser parser = AdFactory.createAdFactory();
        // After writing with adConfigToJson and parsing again, the test checks skipoffset,
        // rules.startOn and a percentage offset.
        AdConfig vast = parser.parseAdConfig("{\"client\":\"vast\",\"skipoffset\":5,\"rules\":{\"startOn\":2},"
                + "\"schedule\":[{\"tag\":\"https://ads/mid\",\"offset\":\"50%\"}]}");
        VastAdConfig back = (VastAdConfig) parser.parseAdConfig(parser.adConfigToJson(vast).toString());
        assertEquals(Integer.valueOf(5), back.getSkipOffset());
        assertEquals(Integer.valueOf(2), back.getRules().getStartOn());
        assertEquals("50%", back.getSchedule().get(0).getPosition());
        // The client dai yields an ImaDaiConfig, and its assetKey comes back through getContentId.
        AdConfig dai = parser.parseAdConfig("{\"client\":\"dai\",\"imaDaiSettings\":{\"assetKey\":\"k\",\"apiKey\":\"a\"},"
                + "\"imaSdkSettings\":{\"language\":\"de\"}}");
        ImaDaiConfig daiBack = (ImaDaiConfig) parser.parseAdConfig(parser.adConfigToJson(dai).toString());
        assertEquals(AdProvider.IMA_DAI, daiBack.getProvider());
        assertEquals("k", daiBack.daiSettings.getContentId());
        assertEquals("de", daiBack.sdkSettings.language);
    }

    @Test
    public void adBreakWithAnEmptyTagListSurvivesItsJson() throws Exception {
        AdJsonMapper mapper = new AdJsonMapper();
        // An empty tag array must stay an empty URL list through adToJson and parseAd.
        Caption ad = mapper.parseAd("{\"tag\":[],\"offset\":\"pre\"}");
        assertTrue(mapper.parseAd(mapper.adToJson(ad).toString()).getUrls().isEmpty());
    }

    @Test
    public void equalAdBreaksAreOneInASet() {
        Caption ad = new Caption.AdConfigBuilder().setUrlArray("https://ads/a", "https://ads/b").setPosition("pre").build();
        // Both breaks have the same position and the same URLs in reverse order. For the set
        // lookup to succeed, equals and hashCode must treat them as one break.
        Caption same = new Caption.AdConfigBuilder().setUrlArray("https://ads/b", "https://ads/a").setPosition("pre").build();
        assertTrue(new HashSet<>(Collections.singleton(ad)).contains(same));
    }

    @Test
    public void dartMediaArgumentsGiveAnAdScheduleOfPreMidPost() {
        Map<String, Object> ads = new HashMap<>();
        ads.put("pre", "https://ads/pre");
        ads.put("mid", "https://ads/mid");
        ads.put("post", "https://ads/post");
        HashMap<String, Object> args = new HashMap<>();
        args.put("title", "Weltwoche");
        args.put("autoPlay", false);
        args.put("ads", ads);
        args.put("link", "https://example.org/a");
        // The second argument supplies the media URL; when it is null, getMediaURL returns the
        // empty string, as checked below.
        MediaInfo info = new MediaInfoParser().fromMap(args, "https://media/v.m3u8");
        assertFalse(info.getAutoPlay());
        assertEquals("Weltwoche", info.getTitle());
        AdsConfig config = new AdBreakFactory().createAdsConfig(info);
        StringBuilder offsets = new StringBuilder();
        // HashMap iteration order is unspecified, yet the schedule must come out pre, mid, post,
        // with mid written as the offset 50%.
        for (Caption c : config.getSchedule()) {
            offsets.append(c.getPosition()).append(' ').append(c.getUrls().get(0)).append(';');
        }
        assertEquals("pre https://ads/pre;50% https://ads/mid;post https://ads/post;", offsets.toString());

        args.remove("autoPlay");
        args.remove("ads");
        // Without autoPlay the default is true, and without ads the schedule is empty.
        MediaInfo bare = new MediaInfoParser().fromMap(args, null);
        assertTrue(bare.getAutoPlay());
        assertEquals("", bare.getMediaURL());
        assertTrue(new AdBreakFactory().createAdsConfig(bare).getSchedule().isEmpty());
    }
}
