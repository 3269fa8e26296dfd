/*
 * Tests two setup paths: a PlayerConfig written to setup JSON by ConfigSerializer and parsed back,
 * and a VMAP document carried in an ad-break JSON array that AdBreakJsonParser splits into breaks.
 * The first test builds a config, checks the raw JSON, then compares the parsed copy field by
 * field, and ends with the defaults an empty object gives. The second test reads each break's
 * offset, id and tags, then parses a document that is cut short.
 */
package foundation;

import static org.junit.Assert.*;

import adconfig.AdsConfig;
import ads.json.AdBreakJsonParser;
import ads.json.ParserProvider;
import ads.model.Caption;
import ads.model.TrackingEvent;
import events.AdItem;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import media.MediaSource;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ui.visibility.PlayerConfig;
import utils.ConfigSerializer;

@RunWith(RobolectricTestRunner.class)
public class PlayerSetupTest {

    @Test
    public void configSurvivesTheSetupJsonOfThePage() throws Exception {
        Caption pre = new Caption.AdConfigBuilder().setUrlArray("https://ads/pre").setPosition("pre").build();
        // The URL and type given to currentMedia come back below as the related config.
        PlayerConfig.PlayerConfigBuilder builder = new PlayerConfig.PlayerConfigBuilder()
                .playlist(Collections.singletonList(ParserProvider.getParser().parse(
                        "{\"mediaid\":\"m1\",\"title\":\"T\",\"sources\":[{\"file\":\"a.m3u8\"}]}")))
                .currentMedia(new MediaSource("https://feed/related.json", "autoplay"));
        // No client is set here, yet the JSON below names googima_sdks as the advertising client.
        builder.advertising = new AdsConfig.Builder().schedule(Collections.singletonList(pre)).build();
        builder.autostart = true;
        builder.mute = true;
        builder.scaleMode = "fill";
        builder.playbackOptions = new PlayerConfig.PlaybackOptions(true);
        // copied once more with a new index, as PlayerController.stop() reloads the config
        PlayerConfig config = new PlayerConfig.PlayerConfigBuilder(builder.build()).playlistIndex(1).build();

        String json = ConfigSerializer.serialize(config, null, null, null, null, true, false);
        JSONObject page = new JSONObject(json);
        assertEquals("a.m3u8", page.getJSONArray("playlist").getJSONObject(0)
                .getJSONArray("sources").getJSONObject(0).getString("file"));
        assertEquals("googima_sdks", page.getJSONObject("advertising").getString("client"));
        assertTrue(page.getBoolean("imaAvailable"));
        assertFalse(page.getBoolean("castAvailable"));

        // The playlist index 1 was set only on the copied builder, so it must survive the round
        // trip.
        PlayerConfig back = ConfigSerializer.parse(json);
        assertEquals("T", back.getPlaylist().get(0).title);
        assertEquals(1, back.getPlaylistIndex());
        assertNotNull(back.getAdvertising());
        Caption ad = ((AdsConfig) back.getAdvertising()).getSchedule().get(0);
        assertEquals("pre", ad.getPosition());
        assertEquals("https://ads/pre", ad.getUrls().get(0));
        assertEquals("https://feed/related.json", back.getRelatedConfig().getUrl());
        assertEquals("autoplay", back.getRelatedConfig().getType());
        assertTrue(back.autostart);
        assertTrue(back.getMute());
        assertTrue(back.getPlaybackOptions().isLoopable());
        assertEquals("fill", back.getScaleMode());
        // The rates are compared with the original's array rather than with literals, so whatever
        // default list it holds must survive exactly (delta 0.0).
        assertArrayEquals(config.getRates(), back.getRates(), 0.0);
        // Capabilities and controls were never set on the builder, so these two assertions pin
        // their values after a round trip.
        assertFalse(back.getCapabilities().isSupported());
        assertTrue(back.isControlsEnabled());

        // An empty object leaves playlist and advertising null rather than empty, and falls back
        // to the scale mode uniform.
        PlayerConfig bare = ConfigSerializer.parse("{}");
        assertNull(bare.getPlaylist());
        assertNull(bare.getAdvertising());
        assertEquals("uniform", bare.getScaleMode());
        assertTrue(bare.getUiConfig().getPlayerControlsContainer());
    }

    @Test
    public void vmapOfAnAdBreakGivesItsBreaksOffsetsAndTags() throws Exception {
        // There are three breaks. The preroll has two tag URIs, the first in space-padded CDATA
        // with a raw ampersand. The 15 s midroll has only inline VAST data. The postroll's source
        // has no id and no template type.
        String vmap = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">"
                + "<vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"preroll\">"
                + "<vmap:AdSource id=\"a\"><vmap:AdTagURI templateType=\"vast3\"><![CDATA[ https://ads/pre?a=1&b=2 ]]>"
                + "</vmap:AdTagURI></vmap:AdSource>"
                + "<vmap:AdSource id=\"b\"><vmap:AdTagURI templateType=\"vast3\">https://ads/pre2</vmap:AdTagURI></vmap:AdSource>"
                + "</vmap:AdBreak>"
                + "<vmap:AdBreak timeOffset=\"00:00:15.000\" breakType=\"linear\" breakId=\"midroll-1\">"
                + "<vmap:AdSource id=\"c\"><vmap:VASTAdData><VAST version=\"3.0\"/></vmap:VASTAdData></vmap:AdSource>"
                + "</vmap:AdBreak>"
                + "<vmap:AdBreak timeOffset=\"end\" breakId=\"postroll\"><vmap:AdSource>"
                + "<vmap:AdTagURI>https://ads/post</vmap:AdTagURI></vmap:AdSource></vmap:AdBreak>"
                + "</vmap:VMAP>";
        // The break's offset pre becomes the parsed TrackingEvent's value, and the VMAP string
        // becomes its breaks.
        JSONArray breaks = new JSONArray().put(new JSONObject().put("type", "vmap").put("offset", "pre").put("vmap", vmap));
        List<TrackingEvent> parsed = new AdBreakJsonParser().parseAdBreaks(breaks);

        assertEquals("pre", parsed.get(0).value);
        List<AdItem> items = parsed.get(0).event.breaks;
        assertEquals(3, items.size());
        assertEquals("preroll", items.get(0).breakId);
        assertEquals("start", items.get(0).offset);
        // The CDATA tag comes back trimmed, with its ampersand as written, and the tags keep
        // document order.
        assertEquals(Arrays.asList("https://ads/pre?a=1&b=2", "https://ads/pre2"), items.get(0).tags);
        assertEquals("00:00:15.000", items.get(1).offset);
        // A source with only inline VAST data adds no tag, so the list is empty rather than null.
        assertTrue(items.get(1).tags.isEmpty());
        // The postroll's item value 2 equals its index in the list.
        assertEquals(2, items.get(2).item);
        assertEquals(Arrays.asList("https://ads/post"), items.get(2).tags);

        // a truncated document keeps the breaks before the break-off
        assertEquals(1, new ads.json.VmapParser().parse(vmap.substring(0, vmap.indexOf("<vmap:AdBreak timeOffset=\"00"))).breaks.size());
    }
}
