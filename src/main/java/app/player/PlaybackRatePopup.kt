/*
 * Shows a popup listing four playback rates, marks the current rate with a checkmark and reports
 * the user's pick through the constructor callback. showPlaybackRatePopup inflates the layout,
 * runs setupRateViews to set checkmarks and click listeners, stores the PopupWindow and shows it
 * above the anchor. Every rate row goes through selectRate, which invokes the callback and then
 * dismisses the stored window. The close row only dismisses it.
 */
package app.player

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import ch.weltwoche.app.R
import ui.ViewUtils

class PlaybackRatePopup(
    private val onRateSelected: (PlaybackRate) -> Unit
) {

    /**
     * Reassigned on each show; the handlers dismiss only the window stored here most recently.
     */
    private var popupWindow: PopupWindow? = null

    fun showPlaybackRatePopup(
        activity: Activity,
        anchorView: View,
        defaultPlaybackRate: PlaybackRate
    ) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.view_playback_rate, null, false)

        setupRateViews(
            view = contentView,
            defaultPlaybackRate = defaultPlaybackRate
        )

        popupWindow = createPopupWindow(contentView).also {
            // The x offset is measured from the anchor's left edge, so the popup's left edge lands
            // at the anchor's horizontal middle.
            it.showAsDropDown(anchorView, anchorView.width / 2, calcYOffset(activity, anchorView))
        }
    }

    // Shifts the popup upwards so it opens above the anchor view.
    fun calcYOffset(activity: Activity, anchorView: View): Int {
        val popupHeight = ViewUtils.dpToPx(activity, 250)
        // Example: if dpToPx gives 500 px and the anchor is 100 px tall, the result is -500 - 50 =
        // -550, so the popup's top sits 500 px above the anchor's vertical middle.
        return -popupHeight - (anchorView.height / 2)
    }

    fun createPopupWindow(contentView: View): PopupWindow {
        val width = LinearLayout.LayoutParams.WRAP_CONTENT
        val height = LinearLayout.LayoutParams.WRAP_CONTENT
        // Because the window is focusable and outside-touchable, a touch outside it dismisses it
        // without calling onRateSelected.
        return PopupWindow(contentView, width, height, true).apply {
            isOutsideTouchable = true
            isFocusable = true
            this.elevation = 10f
        }
    }

    fun updateCheckmarks(
        view: View,
        defaultPlaybackRate: PlaybackRate
    ) {
        // Each lookup uses a safe call, so a layout without one of these ids just skips that row.
        view.findViewById<View>(R.id.rate05ContainerCheckmarkImageView)
            ?.let { ViewUtils.setVisible(it, defaultPlaybackRate == PlaybackRate.RATE_05) }

        view.findViewById<View>(R.id.rate1ContainerCheckmarkImageView)
            ?.let { ViewUtils.setVisible(it, defaultPlaybackRate == PlaybackRate.RATE_1) }

        view.findViewById<View>(R.id.rate15ContainerCheckmarkImageView)
            ?.let { ViewUtils.setVisible(it, defaultPlaybackRate == PlaybackRate.RATE_15) }

        view.findViewById<View>(R.id.rate2ContainerCheckmarkImageView)
            ?.let { ViewUtils.setVisible(it, defaultPlaybackRate == PlaybackRate.RATE_2) }
    }

    fun bindClickListeners(view: View) {
        view.findViewById<View>(R.id.rate05Container)?.setOnClickListener {
            onRate05Clicked(it)
        }
        view.findViewById<View>(R.id.rate1Container)?.setOnClickListener {
            onRate1Clicked(it)
        }
        view.findViewById<View>(R.id.rate15Container)?.setOnClickListener {
            onRate15Clicked(it)
        }
        view.findViewById<View>(R.id.rate2Container)?.setOnClickListener {
            onRate2Clicked(it)
        }
        view.findViewById<View?>(R.id.rateCloseContainer)?.setOnClickListener {
            onCloseClicked(it)
        }
    }

    fun setupRateViews(
        view: View,
        defaultPlaybackRate: PlaybackRate
    ) {
        updateCheckmarks(view, defaultPlaybackRate)
        bindClickListeners(view)
    }

    // region Button handlers

    private fun onRate05Clicked(view: View) {
        selectRate(PlaybackRate.RATE_05)
    }

    private fun onRate1Clicked(view: View) {
        selectRate(PlaybackRate.RATE_1)
    }

    private fun onRate15Clicked(view: View) {
        selectRate(PlaybackRate.RATE_15)
    }

    private fun onRate2Clicked(view: View) {
        selectRate(PlaybackRate.RATE_2)
    }

    fun selectRate(rate: PlaybackRate) {
        // The callback runs before the dismiss, so the popup is still showing while it executes.
        onRateSelected(rate)
        popupWindow?.dismiss()
    }

    private fun onCloseClicked(view: View) {
        popupWindow?.dismiss()
    }

    // endregion
}
