/*
 * Defines four display modes, with a static accessor listing them all.
 */
package app.ui

enum class DisplayMode {
    POPUP, DIALOG, ACTIVITY, FRAGMENT;

    companion object {
        /**
         * Returns a new array on each call, in declaration order.
         */
        @JvmStatic
        fun all(): Array<DisplayMode> = arrayOf(POPUP, DIALOG, ACTIVITY, FRAGMENT)
    }
}
