/*
 * Builds Volley GET requests for a related feed in JSON or XML. It turns each response into calls
 * on the RelatedListener, or into coded warnings on the ErrorEventBridge. Each parse path reports
 * feed metadata through onFeedDataLoaded before it passes the items to onItemsLoaded, so the
 * listener already holds the metadata when it acts on them. Both request types share handleError.
 */
package app.related;

import ads.json.ParserProvider;
import ads.json.PlaylistItemParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import playlist.PlaylistItem;

import app.webbridge2.ErrorEventBridge;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

/**
 * Handles all the network calls and parsing of the Related feed.
 *
 */
public final class RelatedFeedLoader {

    public RelatedListener listener;

    /**
     * RelatedController also sends its own warnings through this field, so both classes share it.
     */
    public ErrorEventBridge errorReporter;

    public RelatedFeedLoader(RelatedListener listener, ErrorEventBridge errorReporter) {
        this.listener = listener;
        this.errorReporter = errorReporter;
    }

    public final JsonObjectRequest createJsonRequest(String uri) {
        return new JsonObjectRequest(
                Request.Method.GET,
                uri,
                null,
                this::handleJsonResponse,
                this::handleError
        );
    }

    /**
     * A null body is dropped with no warning. The whole object is stored as feed data before the
     * playlist is read. If getJSONArray or parsing then throws JSONException, onItemsLoaded is
     * skipped and warning 302611 is sent.
     */
    public final void handleJsonResponse(JSONObject feed) {
        if (feed != null) {
            this.listener.onFeedDataLoaded(feed);
            PlaylistItemParser parser = ParserProvider.getParser();

            try {
                JSONArray items = feed.getJSONArray("playlist");
                List<PlaylistItem> playlist = parser.parseList(items);
                this.listener.onItemsLoaded(playlist);
            } catch (JSONException error) {
                String warningMessage = "Error code: 302611 Related Feed JSON Parsing Error";
                this.errorReporter.sendWarningWithCode(warningMessage, 302611);
            }
        }
    }

    public final void handleError(VolleyError error) {
        // A malformed URL is recognised by a RuntimeException cause together with Bad URL in the
        // message. It gets 302003 and no further checks run.
        if (error.getCause() instanceof RuntimeException
                && error.getMessage() != null
                && error.getMessage().contains("Bad URL")) {
            String warningMessage = "Error code: 302003 Related malformed URL";
            this.errorReporter.sendWarningWithCode(warningMessage, 302003);
            return;
        }

        NetworkResponse response = error.networkResponse;
        if (response != null) {
            int statusCode = response.statusCode;
            // Status ranges map to codes: 404 gives 302400 and 503 gives 302599. Statuses outside
            // 400 to 599 send nothing here.
            if (statusCode >= 400 && statusCode <= 499) {
                String warningMessage = "Error code: 302400 Related Feed NetworkError";
                this.errorReporter.sendWarningWithCode(warningMessage, 302400);
            }
            statusCode = error.networkResponse.statusCode;
            if (statusCode >= 500 && statusCode <= 599) {
                String warningMessage = "Error code: 302599 Related Feed NetworkError";
                this.errorReporter.sendWarningWithCode(warningMessage, 302599);
            }
        }
        // This runs apart from the status checks, so a timeout with no response still gets 302001.
        // Any other failure with no response sends no warning.
        if (error instanceof TimeoutError) {
            String warningMessage = "Error code: 302001 Related Feed NetworkError";
            this.errorReporter.sendWarningWithCode(warningMessage, 302001);
        }
    }

    public final StringRequest createXmlRequest(String uri) {
        return new StringRequest(
                Request.Method.GET,
                uri,
                this::handleXmlResponse,
                this::handleError
        );
    }

    public final void handleXmlResponse(String xml) {
        try {
            // A null or empty body is reported as an empty playlist with 302602, the same code
            // RelatedController uses when discovery has no items.
            if (xml != null && !xml.isEmpty()) {
                SAXParserFactory myParserFactory = SAXParserFactory.newInstance();
                // the handler matches local names, which a parser gives only with namespaces on
                myParserFactory.setNamespaceAware(true);
                SAXParser mySaxParser = myParserFactory.newSAXParser();
                XMLReader myXMLReader = mySaxParser.getXMLReader();
                // the feed is remote, so external entities are refused where the parser supports it
                try {
                    myXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    myXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException unsupported) {
                    // parser does not offer these features
                }
                FeedXmlHandler myDataHandler = new FeedXmlHandler();
                myXMLReader.setContentHandler(myDataHandler);
                InputSource isource=new InputSource(new StringReader(xml));
                isource.setEncoding("UTF-8");
                myXMLReader.parse(isource);
                // The handler creates its list at the first element, so a document that parses
                // yields a list, which is empty when no item element appears.
                List<PlaylistItem> items = myDataHandler.items;

                //Need to create a JSONObject with metadata we currently have for analytics
                JSONObject feedData;
                PlaylistItemParser parser = ParserProvider.getParser();
                try {
                    // XML gives no metadata object, so the parsed items themselves are wrapped
                    // under feed_data for analytics.
                    JSONArray feedDataArray = parser.toJsonArray(items);
                    feedData = new JSONObject().put("feed_data", feedDataArray);
                    this.listener.onFeedDataLoaded(feedData);
                } catch (JSONException error) {
                    error.printStackTrace();
                }
                // This runs even when building the feed data failed, and then the listener keeps
                // its previous feed data.
                this.listener.onItemsLoaded(items);
            } else {
                String warningMessage = "Error code: 302602 Related playlist returned is empty";
                this.errorReporter.sendWarningWithCode(warningMessage, 302602);

            }
        } catch (ParserConfigurationException | SAXException | IOException error) {
            // Parser setup, malformed XML and read failures all share code 302601, and no listener
            // callback runs.
            String warningMessage = "Error code: 302601 Related Feed XML Parsing Error";
            this.errorReporter.sendWarningWithCode(warningMessage, 302601);
        }
    }
}
