package views;

import android.view.View;

import java.util.List;

/**
 * A list of view entries, and their views.
 */
public interface ViewContainer {
    List<ViewItem> getItems();

    List<View> collectViews();
}
