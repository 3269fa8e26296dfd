/*
 * Finds the outermost content container holding a view and toggles its visibility. Subclasses use
 * it to hide the page behind a fullscreen dialog.
 */
package app.fullscreen;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Base class for view containers
 */
public class ViewContainer {
    public ViewGroup contentGroup;
    public View view;
    public ViewContainer(View view) {
        this.view = view;
    }
    public final void captureContentGroup() {
        // Remember the child of the topmost ViewGroup ancestor
        ViewGroup child = null;
        ViewGroup parent = null;
        ViewParent viewParent = view.getParent();

        // Tracks the last two ViewGroups seen. For example, with the view in A, A in B and B in
        // root R, child ends as B, the ViewGroup just below the topmost.
        while (viewParent != null) {
            if (viewParent instanceof ViewGroup) {
                child = parent;
                parent = (ViewGroup) viewParent;
            }
            viewParent = viewParent.getParent();
        }
        contentGroup = child;
    }
    public final void hideContent(){
        contentGroup.setVisibility(View.INVISIBLE);
    }
    public final void showContent(){
        contentGroup.setVisibility(View.VISIBLE);
    }
}
