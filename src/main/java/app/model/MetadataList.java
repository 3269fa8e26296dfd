/*
 * Wraps a list of metadata cues as a Timed value whose duration is always -1.0; the list is kept
 * as given.
 */
package app.model;

import metadata.MetadataCue;

import java.util.List;

public class MetadataList implements Timed {
    public final List<MetadataCue> cues;

    @Override // app.model.Timed
    public double getDuration() {
        return -1.0d;
    }

    public MetadataList(List<MetadataCue> list) {
        this.cues = list;
    }
}
