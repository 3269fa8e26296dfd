package cues;

/**
 * A cue of the item's timeline as the page knows it: where it begins and ends, its text and its
 * kind.
 */
public class Cue {
    /**
     * Times are kept as strings; nothing here parses or checks them, and any field may be null.
     */
    public final String begin;
    public final String end;
    public final String text;
    public final String cueType;

    public Cue(String begin, String end, String text, String cueType) {
        this.begin = begin;
        this.end = end;
        this.text = text;
        this.cueType = cueType;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    public String getCueType() {
        return cueType;
    }
}
