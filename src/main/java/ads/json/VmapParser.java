/*
 * Parses a VMAP document with a streaming SAX reader. BreakHandler tracks the open break's id,
 * offset and tag list, collects text only inside an AdTagURI, and adds one AdItem as each AdBreak
 * closes. parse wraps the raw string and those breaks in a Vmap.
 */
package ads.json;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import ads.model.Vmap;
import events.AdItem;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the ad breaks of a VMAP document: AdBreak (timeOffset, breakId) and the AdTagURI of each
 * of its AdSources. Inline VAST data is not read.
 */
public class VmapParser {

    /**
     * A document that fails to parse gives the breaks read before the failure.
     */
    public Vmap parse(String xml) {
        BreakHandler handler = new BreakHandler();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness fills localName without the prefix, so vmap:AdBreak matches
            // "AdBreak".
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            try {
                // External entities are switched off where the parser supports it; a parser that
                // rejects these feature names still parses.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException unsupported) {
                // parser does not offer these features
            }
            reader.setContentHandler(handler);
            reader.parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return new Vmap(xml, handler.breaks);
    }

    static final class BreakHandler extends DefaultHandler {
        final List<AdItem> breaks = new ArrayList<>();
        String breakId;
        String offset;
        ArrayList<String> tags;
        StringBuilder text;

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Starting a break takes its id and offset from the attributes (null when absent) and
            // opens a fresh tag list, so each AdItem owns its own list.
            if ("AdBreak".equals(localName)) {
                breakId = attributes.getValue("breakId");
                offset = attributes.getValue("timeOffset");
                tags = new ArrayList<>();
            } else if ("AdTagURI".equals(localName)) {
                text = new StringBuilder();
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // SAX may split one text run across several calls, so the text is appended until the
            // element ends.
            if (text != null) {
                text.append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            if ("AdTagURI".equals(localName) && text != null) {
                // An AdTagURI outside any AdBreak has no list to join and is dropped. trim removes
                // the whitespace around the URI.
                if (tags != null) {
                    tags.add(text.toString().trim());
                }
                text = null;
            } else if ("AdBreak".equals(localName) && tags != null) {
                // The index is the count of breaks already added, giving 0, 1, 2 in document
                // order; for example, a second break with two AdTagURIs becomes AdItem(1, its
                // breakId, [uri1, uri2], its timeOffset).
                breaks.add(new AdItem(breaks.size(), breakId, tags, offset));
                tags = null;
            }
        }
    }
}
