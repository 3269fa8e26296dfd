/*
 * Moves a view that lives inside a RecyclerView into a dialog for fullscreen and puts it back
 * afterward. Entering records the direct parent and layout params. When that parent is not the
 * RecyclerView itself, it also records the child index and adds a placeholder. It saves the
 * enclosing RecyclerView's layout manager state and hides the top-level content group. Leaving
 * re-adds the view, restores the scroll state 50 ms later through the handler, shows the content
 * and dismisses the dialog.
 */
package app.fullscreen;

import android.app.Dialog;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.player.setup.ViewFactory;

/**
 * Fullscreen for views inside a RecyclerView
 */
public class RecyclerFullscreen extends ViewContainer implements FullscreenToggle {
    public Handler handler;
    public ViewGroup parentGroup;
    public ViewGroup.LayoutParams originalLayoutParams;
    public boolean insideRecycler;
    public int originalIndex;
    public RecyclerView recyclerView;
    public Parcelable savedLayoutState;
    public View placeholder;
    public final ViewFactory placeholderFactory;
    public Dialog dialog;

    public RecyclerFullscreen(View view, Handler handler, Dialog dialog) {
        super(view);
        this.handler = handler;
        this.dialog = dialog;
        this.placeholderFactory = new ViewFactory();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            parentGroup = (ViewGroup)view.getParent();
            originalLayoutParams = view.getLayoutParams();

            insideRecycler = view.getParent() instanceof RecyclerView;
            // A direct child of the RecyclerView gets no index or placeholder, and on exit it is
            // appended at the end instead.
            if (!insideRecycler) {
                originalIndex = parentGroup.indexOfChild(view);
            }

            ViewParent recyclerParent = view.getParent();
            // Walks up to the first RecyclerView ancestor, which may be the direct parent. Its
            // saved layout state lets the scroll position come back on exit.
            while (recyclerParent != null) {
                if (recyclerParent instanceof RecyclerView) {
                    recyclerView = (RecyclerView)recyclerParent;
                    break;
                }
                recyclerParent = recyclerParent.getParent();
            }
            savedLayoutState = recyclerView.getLayoutManager().onSaveInstanceState();

            if (!insideRecycler) {
                // Keep a placeholder view in the original location.
                placeholder = placeholderFactory.createView(view.getContext());
                placeholder.setLayoutParams(originalLayoutParams);
            }

            captureContentGroup();
            parentGroup.removeView(view);

            if (!insideRecycler) {
                parentGroup.addView(placeholder, originalIndex);
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(view, params);
            dialog.show();
            hideContent();
        } else {
            if (parentGroup != null) {
                ((ViewGroup) view.getParent()).removeView(view);
                view.setLayoutParams(originalLayoutParams);
                if (placeholder != null) {
                    parentGroup.removeView(placeholder);
                }
                if (insideRecycler) {
                    parentGroup.addView(view);
                } else {
                    parentGroup.addView(view, originalIndex);
                }
                // The saved state is applied 50 ms later, after the view is back in its parent, so
                // the list returns to the position it had on entry.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
                    }
                }, 50);

                showContent();
                dialog.dismiss();
            }
        }
    }
}
