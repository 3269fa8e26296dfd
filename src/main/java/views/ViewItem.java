package views;

import android.view.View;

/**
 * An entry that holds a view.
 */
public interface ViewItem {
    View getView();
}
