package app.related;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.captions.Track;

import playlist.PlaylistItem;
import playlist.Source;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Android-supplied XML parser creates a bunch of ordered events. This handles them, resulting in
 * a series of PlaylistItem objects along the way.
 */
public final class FeedXmlHandler extends DefaultHandler {
    public final String itemTag = "item";
    public final String titleTag = "title";
    public final String descriptionTag = "description";
    public final String contentTag = "content";
    public final String thumbnailTag = "thumbnail";
    public final String imageTag = "image";
    public final String sourceTag = "source";
    public final String trackTag = "track";
    public final String guidTag = "guid";
    public final String urlTag = "url";

    public List<PlaylistItem> items = null;
    public List<Track> tracks = null;

    public PlaylistItem.PlaylistItemBuilder currentItemBuilder;
    public boolean inText = false;
    public String text = "";

    /**
     * SAX may deliver one text node in several chunks, so they are appended until the element
     * ends.
     */
    @Override
    public final void characters(char[] ch, int start, int length) {
        if (inText) {
            text = text + new String(ch, start, length);
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        // regardless of the tag, we know that it's time to stop building text now.
        inText = false;

        // Elements seen before the first item, such as channel-level tags, are ignored because no
        // builder exists yet.
        if (currentItemBuilder == null) {
            // If this is missing, something went wrong, and we'll just skip.
            return;
        }

        // The guid is the item's media id.
        if (localName.equalsIgnoreCase(titleTag)) {
            currentItemBuilder.setTitle(text);
        } else if (localName.equalsIgnoreCase(descriptionTag)) {
            currentItemBuilder.setDescription(text);
        } else if (localName.equalsIgnoreCase(imageTag)) {
            currentItemBuilder.setImage(text);
        } else if (localName.equalsIgnoreCase(guidTag)) {
            currentItemBuilder.setMediaId(text);
        } else if (localName.equalsIgnoreCase(itemTag)) {
            if (tracks != null) {
                currentItemBuilder.setTracks(tracks);
            }
            // Appends the built item for each closing item tag; items is already non-null because
            // startElement runs first.
            items.add(currentItemBuilder.build());
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {

        // Text resets at every start tag, so nested elements discard the parent's text gathered so
        // far.
        inText = true;
        text = "";

        if (items == null) {
            items = new ArrayList<>();
        }

        // This branch matches on qName, while the others match on localName.
        if (qName.equalsIgnoreCase(itemTag)) {
            currentItemBuilder = new PlaylistItem.PlaylistItemBuilder();
            // A fresh track list per item keeps tracks from leaking into the next item.
            tracks = new ArrayList<>();

        } else if (currentItemBuilder == null) {
            // Elements before the first item are skipped, as endElement skips them.
        } else if (localName.equalsIgnoreCase(sourceTag)) {
            // Source, content and thumbnail values come from attributes, not from element text.
            currentItemBuilder.setSources(Collections.singletonList(new Source.SourceBuilder().setFile(attributes.getValue("file")).build()));
        } else if (localName.equalsIgnoreCase(trackTag)) {
            // Text was just reset above, so the track's file comes from its file attribute, as a
            // source's does, and is held as its label, where the track's readers take the file.
            Track track = new Track.TrackBuilder().setLabel(attributes.getValue("file")).build();
            if (tracks != null) {
                tracks.add(track);
            }
        } else if (localName.equalsIgnoreCase(contentTag)) {
            currentItemBuilder.setSources(Collections.singletonList(new Source.SourceBuilder().setFile(attributes.getValue("url")).build()));
        } else if (localName.equalsIgnoreCase(thumbnailTag)) {
            currentItemBuilder.setImage(attributes.getValue("url"));
        }

    }

}
