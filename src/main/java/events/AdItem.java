package events;

import java.util.ArrayList;

/**
 * One break of an ad schedule as the page reports it: its item index, break id, tags and offset.
 */
public class AdItem {
    public final int item;
    public final String breakId;
    /**
     * The list is kept as passed, not copied. Later changes to it show here.
     */
    public final ArrayList<String> tags;
    public final String offset;

    public AdItem(int item, String breakId, ArrayList<String> tags, String offset) {
        this.item = item;
        this.breakId = breakId;
        this.tags = tags;
        this.offset = offset;
    }
}
