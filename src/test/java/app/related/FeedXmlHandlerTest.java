package app.related;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import ads.json.ParserProvider;
import app.media.SubtitleHelper;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import playlist.PlaylistItem;

@RunWith(RobolectricTestRunner.class)
public class FeedXmlHandlerTest {

    /**
     * With the "\\A" delimiter, the whole file is one token, so next returns all of it. An empty
     * file makes next throw.
     */
    static String resource(String name) {
        InputStream in = FeedXmlHandlerTest.class.getResourceAsStream("/related/" + name);
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    static FeedXmlHandler parse(String xml) throws Exception {
        // read as RelatedFeedLoader reads an RSS feed
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes elements with the media prefix arrive with their namespace
        // URI.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        FeedXmlHandler handler = new FeedXmlHandler();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new java.io.StringReader(xml)));
        return handler;
    }

    @Test
    public void rssItemsCarryTheFieldsOfTheSameJsonItems() throws Exception {
        // The same two items in RSS and JSON form must map to equal fields.
        FeedXmlHandler handler = parse(resource("feed.xml"));
        List<PlaylistItem> json = ParserProvider.getParser().parseList(
                new JSONObject(resource("feed.json")).getJSONArray("playlist"));

        assertEquals(2, handler.items.size());
        for (int i = 0; i < 2; i++) {
            PlaylistItem rss = handler.items.get(i);
            assertEquals(json.get(i).getMediaId(), rss.getMediaId());
            assertEquals(json.get(i).getTitle(), rss.getTitle());
            assertEquals(json.get(i).getDescription(), rss.getDescription());
            assertEquals(json.get(i).getImage(), rss.getImage());
            // Only the first source's file is compared.
            assertEquals(json.get(i).getSources().get(0).getFile(), rss.getSources().get(0).getFile());
        }
    }

    /**
     * The first %s is placed in the channel before the item, and the second inside the item.
     */
    static final String RSS = "<rss xmlns:media=\"http://search.yahoo.com/mrss/\">"
            + "<channel>%s<item><title>First</title>%s</item></channel></rss>";

    @Test
    public void anItemsTrackKeepsItsFile() throws Exception {
        // A track element inside an item keeps its file as the subtitle URI.
        FeedXmlHandler handler = parse(String.format(RSS, "",
                "<track file=\"http://127.0.0.1/a1.vtt\" kind=\"captions\"/>"));
        assertEquals(Uri.parse("http://127.0.0.1/a1.vtt"),
                SubtitleHelper.toSubtitleConfiguration(handler.items.get(0).getTracks().get(0)).uri);
    }

    @Test
    public void aChannelImageBeforeTheFirstItemIsSkipped() throws Exception {
        // A channel-level thumbnail belongs to no item. It must neither add an item nor change the
        // first item.
        FeedXmlHandler handler = parse(String.format(RSS, "<media:thumbnail url=\"http://127.0.0.1/c.jpg\"/>", ""));
        assertEquals(1, handler.items.size());
        assertEquals("First", handler.items.get(0).getTitle());
    }
}
