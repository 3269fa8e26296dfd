/*
 * Builds the player web page and loads it into the WebView. loadManifestAssets reads the asset
 * manifest, keeps the real entries and reduces them to file names. loadPlayerPage then fills the
 * container template with script tags, an encrypted license key and analytics values, and loads
 * the result under the container page's base url. Each insertion goes just before </head>, so the
 * added elements appear in insertion order: scripts first, then the key, then the analytics
 * values.
 */
package app.player3;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import ads.json.AppInfoJsonWriter;
import appinfo.AppInfo;
import app.webbridge.LabelSource;
import config.ConfigProvider;
import crypto.CryptoHelper;
import device.DeviceIdProvider;
import util.Classes;
import util.IoUtils;
import util.OptionalModule;

public final class PlayerHtmlLoader {
    public final Context context;
    public final WebView webView;
    public final ConfigProvider configProvider;
    public final LabelSource environment;
    public final AppInfo analyticsSource;
    public final DeviceIdProvider deviceIdProvider;
    public final CryptoHelper cryptoHelper;
    public final IoUtils assetReader;
    public final AppInfoJsonWriter analyticsSerializer;

    public PlayerHtmlLoader(
            Context context,
            WebView webView,
            ConfigProvider configProvider,
            LabelSource environment,
            AppInfo analyticsSource,
            DeviceIdProvider deviceIdProvider,
            CryptoHelper cryptoHelper,
            IoUtils assetReader,
            AppInfoJsonWriter analyticsSerializer) {
        this.context = context;
        this.webView = webView;
        this.configProvider = configProvider;
        this.environment = environment;
        this.analyticsSource = analyticsSource;
        this.deviceIdProvider = deviceIdProvider;
        this.cryptoHelper = cryptoHelper;
        this.assetReader = assetReader;
        this.analyticsSerializer = analyticsSerializer;
    }

    /**
     * Keeps the text after the last slash, so a/b/player.js becomes player.js. A name without a
     * slash is kept whole, since lastIndexOf returns -1, and a trailing slash gives an empty name.
     */
    public static List<String> stripPathPrefixes(List<String> fullPaths) {
        List<String> names = new ArrayList<>();
        for (String fullPath : fullPaths) {
            int startIndex = fullPath.lastIndexOf("/");
            names.add(fullPath.substring(startIndex + 1));
        }
        return names;
    }

    public void loadManifestAssets() {
        // Read manifest file
        List<String> allAssetUrls = IoUtils.readLines(context, "jwplayer/manifest");

        // Filter out comments and empty lines
        List<String> assetUrls = new ArrayList<>();
        for (String assetUrl : allAssetUrls) {
            if (assetUrl.isEmpty() || assetUrl.startsWith("#")) {
                continue;
            }
            assetUrls.add(assetUrl);
        }

        // Strip path prefixes
        loadPlayerPage(stripPathPrefixes(assetUrls));
    }

    // Builds the player page from the container template and loads it into the WebView
    public void loadPlayerPage(List<String> preloadedAssetUrls) {
        String deviceId = deviceIdProvider.getDeviceId(context);

        // Relative script src values in the page resolve against this base url.
        String playerContainerSourceUrl = "https://intercept.example/assets/jwplayer" + "/jwplayer_container_debug" + ".html";

        // Read player container page html

        String htmlTemplate = IoUtils.readText(context, "jwplayer/jwplayer_container_debug.html");

        // Inject script refs into html
        List<String> mobileScriptFiles = new ArrayList<>();
        mobileScriptFiles.add("mobile_workarounds.js");
        mobileScriptFiles.add("jwplayer.js");
        mobileScriptFiles.add("jwplayer.core.js");
        mobileScriptFiles.add("vast.js");
        mobileScriptFiles.add("jwpsrv.js");
        mobileScriptFiles.add("html5_provider_mobile.js");
        mobileScriptFiles.add("native_provider_pool.js");
        mobileScriptFiles.add("native-playlistItem-callback.js");
        mobileScriptFiles.add("related-sdk.js");
        mobileScriptFiles.add("skippable-ad-vmap-extension.js");
        // Availability of optional modules is checked once and cached
        OptionalModule ima = OptionalModule.IMA;
        // Only a true result is stored in the shared module flag, so when the class is missing the
        // lookup runs again on each page load.
        if (!ima.available) {
            ima.available = Classes.isPresent(ima.className);
        }
        if (ima.available) {
            mobileScriptFiles.add("dai-plugin-sdk.js");
            mobileScriptFiles.add("ima-plugin-sdk.js");
        }
        OptionalModule chromecast = OptionalModule.CHROMECAST;
        if (!chromecast.available) {
            chromecast.available = Classes.isPresent(chromecast.className);
        }
        if (chromecast.available) {
            mobileScriptFiles.add("casting-provider-sdk.js");
            mobileScriptFiles.add("casting-plugin-sdk.js");
        }

        // Tags follow manifest order, and a file gets one only if it is both in the manifest and
        // in the list above; a name listed twice in the manifest gets two tags.
        for (String scriptFile : preloadedAssetUrls) {
            if (!mobileScriptFiles.contains(scriptFile)) {
                continue;
            }

            String jsTag = "<script type=\"text/javascript\" src=\"" + scriptFile + "\"></script>";
            // String.replace inserts the tag before every </head> in the template, so a template
            // with a single </head> gets exactly one tag per script.
            htmlTemplate = htmlTemplate.replace("</head>", jsTag + "</head>");
        }

        // Set license key

        byte[] keyCipher = CryptoHelper.encrypt(CryptoHelper.deriveKey(deviceId, environment.getLabel()), environment.getDescription());
        // NO_WRAP keeps the Base64 text on one line so it fits inside the single-quoted script
        // string; if encryption returns null, concatenation writes the word null as the key.
        String jsCipher = keyCipher == null ? null : Base64.encodeToString(keyCipher, Base64.NO_WRAP);

        String jsKey = "<script>jwplayer.key='" + jsCipher + "';</script>";
        htmlTemplate = htmlTemplate.replace("</head>", jsKey + "</head>");

        // Set analytics data
        String jsAnalyticsSource = "<script>analyticsValues=" + analyticsSerializer.toJson(analyticsSource).toString() + ";</script>";
        // The serialized analytics source goes in last, after the scripts and the key.
        htmlTemplate = htmlTemplate.replace("</head>", jsAnalyticsSource + "</head>");

        // Load player web page in WebView, with the container page url as base url
        webView.loadDataWithBaseURL(playerContainerSourceUrl, htmlTemplate, "text/html", "UTF-8", "about:blank");
    }
}
