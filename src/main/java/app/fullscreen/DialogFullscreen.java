/*
 * Moves a view into a dialog for fullscreen and back, leaving a placeholder in its old slot.
 * Entering records the parent, layout params and child index, swaps in the placeholder, shows the
 * dialog and hides the top-level content group found by captureContentGroup. Leaving reverses
 * those steps in the same slots.
 */
package app.fullscreen;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import app.player.setup.ViewFactory;

/**
 * Fullscreen with Dialog
 */
public class DialogFullscreen extends ViewContainer implements FullscreenToggle {
    public View placeholder;
    public ViewGroup originalParent;
    public final Dialog dialog;
    public ViewGroup.LayoutParams originalLayoutParams;
    public int originalIndex;
    public final ViewFactory placeholderFactory;

    public DialogFullscreen(View view, Dialog dialog, ViewFactory placeholderFactory) {
        super(view);
        this.dialog = dialog;
        this.placeholderFactory = placeholderFactory;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            ViewGroup parent = (ViewGroup)view.getParent();
            originalParent = (ViewGroup)view.getParent();
            if (originalParent == null) {
                parent.addView(view);
                originalParent = (ViewGroup)view.getParent();
            }
            originalLayoutParams = view.getLayoutParams();
            originalIndex = originalParent.indexOfChild(view);

            // Keep a placeholder view in the original location.
            placeholder = placeholderFactory.createView(view.getContext());
            placeholder.setLayoutParams(originalLayoutParams);

            // Must run before removeView, since it walks the view's parent chain, which is gone
            // once the view is detached.
            captureContentGroup();
            originalParent.removeView(view);
            originalParent.addView(placeholder, originalIndex);

            ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(view, parms);
            dialog.show();
            hideContent();
        } else {
            // originalLayoutParams is set on entry and cleared on exit, so a second exit, or an
            // exit with no entry, does nothing.
            if (originalLayoutParams == null) {
                return;
            }
            ((ViewGroup) view.getParent()).removeView(view);
            view.setLayoutParams(originalLayoutParams);
            showContent();
            originalParent.removeView(placeholder);
            originalParent.addView(view, originalIndex);
            dialog.dismiss();

            originalLayoutParams = null;
        }
    }
}
