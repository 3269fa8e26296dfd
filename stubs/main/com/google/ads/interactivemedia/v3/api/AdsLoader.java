// Stand-in for the Google IMA SDK's AdsLoader: answers ads and stream requests with local media, found from the request's tag or from a setting.
package com.google.ads.interactivemedia.v3.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests are answered on the main looper, as the real loader answers asynchronously.
 * <ul>
 * <li>An ads request's tag URL names the ad's media file on this machine (file:, or http(s) on
 * localhost/127.x). Its query holds the ad's settings, e.g. "?skipoffset=5" makes the ad skippable
 * after 5 s, "clickthrough=URL" gives the page that a click on the ad opens; the rest is the media URL given to the VideoAdPlayer. An empty tag, one elsewhere, or
 * one that reads no bytes gives an AdErrorEvent.</li>
 * <li>A stream request plays the HLS media playlist named by the system property
 * "ima.dai.stream" (a URL on this machine, read when the request is answered); its cue
 * points come from the playlist. No such setting or no readable playlist gives an AdErrorEvent.</li>
 * </ul>
 */
public final class AdsLoader {
    private static final String STREAM_SETTING = "ima.dai.stream";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdDisplayContainer adContainer;
    private final StreamDisplayContainer streamContainer;
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private boolean released;

    AdsLoader(AdDisplayContainer adContainer, StreamDisplayContainer streamContainer) {
        this.adContainer = adContainer;
        this.streamContainer = streamContainer;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    /** The ads answered here are all pre-rolls, so no post-roll waits for the content's end. */
    public void contentComplete() {
    }

    /** Drops the requests not answered yet. */
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void requestAds(final AdsRequest request) {
        handler.post(() -> answerAds(request.adTagUrl));
    }

    public void requestStream(final StreamRequest request) {
        handler.post(this::answerStream);
    }

    private void answerAds(String tag) {
        double skipOffset;
        String clickThrough;
        try (InputStream in = openLocal(tag)) {
            if (in.read() < 0) {
                throw new IOException("The ad tag is empty: " + tag);
            }
            String skip = Uri.parse(tag).getQueryParameter("skipoffset");
            skipOffset = skip == null ? -1 : Double.parseDouble(skip);
            clickThrough = Uri.parse(tag).getQueryParameter("clickthrough");
        } catch (IOException | NumberFormatException e) {
            error(e);
            return;
        }
        int query = tag.indexOf('?');
        AdsManager manager = new AdsManager(adContainer, query < 0 ? tag : tag.substring(0, query), skipOffset, clickThrough);
        loaded(new AdsManagerLoadedEvent(manager, null));
    }

    private void answerStream() {
        String url = System.getProperty(STREAM_SETTING);
        if (url == null) {
            error(new IOException("No stream: the system property " + STREAM_SETTING + " is not set"));
            return;
        }
        List<CuePoint> cuePoints;
        try (BufferedReader playlist = new BufferedReader(new InputStreamReader(openLocal(url), StandardCharsets.UTF_8))) {
            cuePoints = StreamManager.readCuePoints(playlist);
        } catch (IOException | NumberFormatException e) {
            error(e);
            return;
        }
        loaded(new AdsManagerLoadedEvent(null, new StreamManager(streamContainer.getVideoStreamPlayer(), url, cuePoints)));
    }

    private static InputStream openLocal(String address) throws IOException {
        if (address == null || address.isEmpty()) {
            throw new IOException("No URL given");
        }
        URL url = new URL(address);
        String host = url.getHost();
        boolean local = host.isEmpty() ? url.getProtocol().equals("file")
                : host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]");
        if (!local) {
            throw new IOException("Not on this machine: " + address);
        }
        return url.openStream();
    }

    private void loaded(AdsManagerLoadedEvent event) {
        if (released) {
            return;
        }
        for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
            listener.onAdsManagerLoaded(event);
        }
    }

    private void error(Exception e) {
        if (released) {
            return;
        }
        AdErrorEvent event = new AdErrorEvent(new AdError(e.toString()));
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
            listener.onAdError(event);
        }
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
