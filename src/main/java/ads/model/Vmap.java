package ads.model;

import java.util.List;

import events.AdItem;

/**
 * A VMAP response: the raw document and its ad breaks in document order, each with its
 * timeOffset, breakId and the URIs of its ad tags.
 */
public class Vmap {
    public final String xml;
    public final List<AdItem> breaks;

    public Vmap(String xml, List<AdItem> breaks) {
        this.xml = xml;
        // Keeps the given list. VmapParser passes its handler's list.
        this.breaks = breaks;
    }
}
