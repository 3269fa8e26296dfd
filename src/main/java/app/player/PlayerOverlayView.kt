package app.player

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import app.listeners.TimeListener
import ch.weltwoche.app.R
import com.example.ww.PlayerActivity
import com.jwplayer.pub.view.JWPlayerView
import ads.AdBreakFactory
import adconfig.AdConfig
import events.EventCallback
import events.EventType
import media.MediaInfo
import playback.PlayerController
import playlist.PlaylistItem
import playlist.Source
import ui.visibility.PlayerConfig

/**
 * The player of PlayerActivity: a JWPlayerView set up from the media info, with the speed popup,
 * picture-in-picture changes from the activity and a saved position that a recreated overlay resumes.
 */
class PlayerOverlayView(
    context: Context,
    private val playerActivity: PlayerActivity,
    private val mediaInfo: MediaInfo,
    recreated: Boolean
) : FrameLayout(context) {

    val playerView = JWPlayerView(context)
    val player = playerView.getPlayer() as PlayerController
    /**
     * Saved positions keyed by media URL, as a Float in the unit player.position gives and seek
     * takes.
     */
    private val positions = context.getSharedPreferences("player_positions", Context.MODE_PRIVATE)
    /**
     * Starts at normal speed; the popup opens with this rate selected.
     */
    var playbackRate = PlaybackRate.RATE_1
    /**
     * The rate is stored before it is sent, so the popup reopens on the rate just chosen.
     */
    val playbackRatePopup = PlaybackRatePopup { rate ->
        playbackRate = rate
        // The public player has no rate setter; the page's controller sends it to the script.
        playerView.playerController.setPlaybackRate(rate.rate)
    }

    val speedButton = Button(context).apply {
        setText(R.string.playback_rate)
        setOnClickListener { showPlaybackRatePopup(it) }
    }

    interface TimeCallback : EventCallback, TimeListener

    init {
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Drawn over the player at its bottom end corner, since later children of a FrameLayout
        // are drawn on top.
        addView(speedButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        // Each picture-in-picture change from the activity is passed to the player with its
        // configuration.
        playerActivity.setPictureInPictureListener { isInPip, config ->
            player.onPictureInPictureModeChanged(isInPip, config)
        }
        // Only a recreated overlay resumes; a fresh one starts from the beginning even when a
        // position is saved.
        if (recreated && positions.contains(mediaInfo.mediaURL)) {
            val position = positions.getFloat(mediaInfo.mediaURL, 0f).toDouble()
            // The page clamps a seek to the known duration, so it waits for the first time event.
            player.addListener(EventType.TIME, object : TimeCallback {
                override fun onTime(evt: events.TimeRangeEvent) {
                    // Removed before seeking so the seek happens once; otherwise every later time
                    // event would seek back again.
                    player.removeListener(EventType.TIME, this)
                    player.seek(position)
                }
            })
        }
        // Loaded after the time listener is added, so the first time event cannot be missed.
        player.loadMedia(createConfig())
    }

    /**
     * One playlist item with a single source, the media URL; autostart and ads come from the media
     * info.
     */
    private fun createConfig(): PlayerConfig {
        val item = PlaylistItem.PlaylistItemBuilder()
            .setTitle(mediaInfo.title)
            .setSources(listOf(Source.SourceBuilder().setFile(mediaInfo.mediaURL).build()))
            .build()
        val builder = PlayerConfig.PlayerConfigBuilder().playlist(listOf(item))
        builder.autostart = mediaInfo.autoPlay
        builder.advertising = AdBreakFactory().createAdsConfig(mediaInfo) as AdConfig
        return builder.build()
    }

    fun showPlaybackRatePopup(anchorView: View) {
        playbackRatePopup.showPlaybackRatePopup(playerActivity, anchorView, playbackRate)
    }

    /**
     * Overwrites any earlier position for this URL. apply() writes to disk in the background, and
     * later reads see the new value at once.
     */
    fun saveCurrentPosition() {
        positions.edit().putFloat(mediaInfo.mediaURL, player.position.toFloat()).apply()
    }

    fun release() {
        player.release()
    }
}
