/*
 * Shows a full-screen native player launched from MainActivity. Creation hides the system bars,
 * inflates the layout, and replaces the root's children with one PlayerOverlayView. That view is
 * built from the intent's mediaInfo map and mediaURL. Pause saves the position of each overlay in
 * the root, and destroy releases each one. Picture-in-picture changes go to an optional listener
 * that is set from outside.
 */
package com.example.ww

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.view.ViewGroup

import app.player.PlayerOverlayView

import ads.MediaInfoParser

import media.MediaInfo

import databinding.PlayerBinding

import androidx.appcompat.app.AppCompatActivity

import java.util.HashMap

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.children
import androidx.core.view.WindowCompat

class PlayerActivity : AppCompatActivity() {
    private lateinit var binding: PlayerBinding
    private var pictureInPictureListener: ((Boolean, Configuration) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null saved state marks a recreation, and this flag is passed through to the
        // overlay.
        initialize(intent, savedInstanceState != null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is lateinit, so this relies on onCreate having inflated it.
        releasePlayerViews()
    }

    override fun onPause() {
        super.onPause()
        for (child in binding.root.children) {
            if (child is PlayerOverlayView) {
                child.saveCurrentPosition()
            }
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Only one listener is held: setting a new one replaces it, and setting null removes it.
        pictureInPictureListener?.invoke(isInPictureInPictureMode, newConfig)
    }

    private fun releasePlayerViews() {
        for (child in binding.root.children) {
            if (child is PlayerOverlayView) {
                child.release()
            }
        }
    }

    private fun setupWindow() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
    }

    private fun inflateBinding() {
        binding = PlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun attachPlayerView(intent: Intent?, recreated: Boolean) {
        // Any overlay is released before removeAllViews drops it, so a discarded player is not
        // left unreleased.
        releasePlayerViews()
        val playerOverlay = PlayerOverlayView(this, this, parseMediaInfo(intent), recreated)
        val playerViewLayoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        binding.root.removeAllViews()
        binding.root.addView(playerOverlay, playerViewLayoutParams)
    }

    fun initialize(intent: Intent?, recreated: Boolean) {
        setupWindow()
        inflateBinding()
        attachPlayerView(intent, recreated)
    }

    fun parseMediaInfo(intent: Intent?): MediaInfo {
        // The safe cast yields null for a missing or differently typed extra, and a null intent
        // gives null for both values. MediaInfoParser receives these nulls as they are.
        val mediaInfo = intent?.getSerializableExtra("mediaInfo") as? HashMap<String, Any>
        val mediaURL = intent?.getStringExtra("mediaURL")
        return MediaInfoParser().fromMap(mediaInfo, mediaURL)
    }

    fun setPictureInPictureListener(listener: ((Boolean, Configuration) -> Unit)?) {
        this.pictureInPictureListener = listener
    }

    /**
     * The persistable overload runs the same setup.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        initialize(intent, savedInstanceState != null)
    }
}
