/*
 * Moves a view into a dialog for fullscreen without hiding other content, leaving a placeholder in
 * its parent at the same index. The view's tag is set to the current fullscreen flag on every
 * call. On exit the view goes back to the recorded parent, index and layout params, and the dialog
 * is dismissed.
 */
package app.fullscreen;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.player.setup.ViewFactory;

/**
 * Fullscreen in a Dialog without hiding the content
 */
public class DirectFullscreen implements FullscreenToggle {
    public final View view;
    public final Dialog dialog;
    public View placeholder;
    public ViewGroup.LayoutParams originalLayoutParams;
    public int originalIndex;
    public boolean insideListView;
    public ViewGroup parentGroup;
    public final ViewFactory placeholderFactory;

    public DirectFullscreen(View view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
        this.placeholderFactory = new ViewFactory();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        view.setTag(fullscreen);
        if (fullscreen) {
            parentGroup = (ViewGroup)view.getParent();
            originalLayoutParams = view.getLayoutParams();

            // A view whose direct parent is a ListView is rejected with IllegalStateException
            // before anything is detached, so the layout is unchanged when it throws.
            insideListView = view.getParent() instanceof ListView;
            if (insideListView) {
                throw new IllegalStateException("The JWPlayerView must not be a direct descendant of the ListView. Refer to our best practise app on how to manage players in a ListView.");
            }

            originalIndex = (parentGroup).indexOfChild(view);
            if (!insideListView) {
                // Keep a placeholder view in the original location.
                placeholder = placeholderFactory.createView(view.getContext());
                placeholder.setLayoutParams(originalLayoutParams);
                parentGroup.removeView(view);
            } else {
                parentGroup.removeViewInLayout(view);
            }

            if (!insideListView) {
                parentGroup.addView(placeholder, originalIndex);
            }

            ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(view, parms);
            dialog.show();
        } else {
            // parentGroup is only set by an earlier entry, so exiting before ever entering does
            // nothing.
            if (parentGroup != null) {
                ((ViewGroup) view.getParent()).removeView(view);
                view.setLayoutParams(originalLayoutParams);
                if (placeholder != null)
                    parentGroup.removeView(placeholder);
                parentGroup.addView(view, originalIndex);
                dialog.dismiss();
            }
        }
    }
}
