/*
 * Inflates the player layout without a parent and keeps its root FrameLayout, which callers attach
 * to a view tree themselves through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import ch.weltwoche.app.R;

/**
 * Binding of layout/player.xml, whose root hosts the player overlays.
 */
public final class PlayerBinding {

    private final FrameLayout root;

    private PlayerBinding(FrameLayout root) {
        this.root = root;
    }

    public static PlayerBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException unless the layout's root element is a FrameLayout.
        return new PlayerBinding((FrameLayout) inflater.inflate(R.layout.player, null, false));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
