/*
 * Bridges Flutter Dart code to native Android. When the engine is configured, a license key is
 * handed on and two method channels are registered. One channel answers with the installed WebView
 * version. The other launches PlayerActivity with the media info and URL as intent extras. Unknown
 * method names get notImplemented.
 */
package com.example.ww

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView

import ch.weltwoche.app.R

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {

    /**
     * Both channels stay null until configureFlutterEngine calls setupChannels, and these fields
     * hold them after that.
     */
    private var webViewInfoChannel: MethodChannel? = null
    private var playerChannel: MethodChannel? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // The key is read from resources and passed on before any channel exists, so it is in
        // place before Dart can request playback.
        val liceneKey = this.getString(R.string.jw_license_key)
        gg.a_2().b(this, liceneKey)
        setupChannels(flutterEngine)
    }

    private fun setupChannels(flutterEngine: FlutterEngine) {
        playerChannel =
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.weltwoche.jwplayer/player_activity").apply {
                setMethodCallHandler(::handlePlayerCall)
            }

        webViewInfoChannel =
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.weltwoche.webviewInfo").apply {
                setMethodCallHandler(::handleWebViewInfoCall)
            }
    }

    private fun handleWebViewInfoCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getWebViewVersion") {
            result.success(getWebViewVersion())
        } else {
            result.notImplemented()
        }
    }

    private fun handlePlayerCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "startPlayerActivity") {
            // mediaInfo arrives as a Dart map. Both it and mediaURL must be present, otherwise the
            // call fails with INVALID_ARGUMENT and nothing is launched.
            val mediaInfo = call.argument<HashMap<String, Any>>("mediaInfo")
            val mediaURL = call.argument<String>("mediaURL")
            if (mediaInfo != null && mediaURL != null) {
                startPlayer(mediaInfo, mediaURL)
                result.success(null)
            } else {
                result.error("INVALID_ARGUMENT", "Argument(s) missing", null)
            }
        } else {
            result.notImplemented()
        }
    }

    private fun getWebViewVersion(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pkg = WebView.getCurrentWebViewPackage()
            if (pkg != null) {
                return pkg.versionName
            }
        }

        // Fall back to known WebView provider packages
        val packageNames = listOf(
            "com.google.android.webview",
            "com.android.webview",
            "com.chrome.beta",
            "com.android.chrome"
        )

        // Packages are tried in list order and the first installed one wins. NameNotFoundException
        // just moves on to the next, so null means none were found.
        for (name in packageNames) {
            try {
                val info = packageManager.getPackageInfo(name, 0)
                return info.versionName
            } catch (_: PackageManager.NameNotFoundException) {
            }
        }

        return null
    }

    private fun startPlayer(mediaInfo: HashMap<String, Any>, mediaURL: String) {
        val intent = Intent(this, PlayerActivity::class.java)
        intent.putExtra("mediaInfo", mediaInfo)
        intent.putExtra("mediaURL", mediaURL)
        // REORDER_TO_FRONT brings an existing PlayerActivity forward in its task instead of
        // stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }
}
