/*
 * Small view helpers: converting dp to pixels and switching a view between visible and gone.
 */
package ui;

import android.content.Context;
import android.view.View;

public final class ViewUtils {

    public static int dpToPx(Context context, int dp) {
        // At density 1.5, 3 dp gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
