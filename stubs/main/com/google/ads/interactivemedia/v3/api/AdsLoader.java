// Stand-in for the Google IMA SDK's AdsLoader: answers ads and stream requests with local media, found from the request's tag or from a setting.
package com.google.ads.interactivemedia.v3.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Requests are answered on the main looper, as the real loader answers asynchronously.
 * <ul>
 * <li>An ads request's tag URL names the ad's media file on this machine (file:, or http(s) on
 * localhost/127.x). Its query holds the ad's settings, e.g. "?skipoffset=5" makes the ad skippable
 * after 5 s, "clickthrough=URL" gives the page that a click on the ad opens; the rest is the media URL given to the VideoAdPlayer. An empty tag, one elsewhere, or
 * one that reads no bytes gives an AdErrorEvent.</li>
 * <li>A tag whose document is XML is a VMAP (ad rules): each AdBreak plays at its timeOffset
 * ("start", "HH:MM:SS(.mmm)", "end") the ad that its AdTagURI or inline VAST MediaFile names as
 * above, relative to the VMAP's URL.</li>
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

    /** A VMAP's end break plays when the content's progress reaches its duration, so nothing waits for this call. */
    public void contentComplete() {
    }

    /** Drops the requests not answered yet. */
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void requestAds(final AdsRequest request) {
        handler.post(() -> answerAds(request));
    }

    public void requestStream(final StreamRequest request) {
        // The request is ignored: the stream comes from the system property, not from the
        // request's asset or video ID.
        handler.post(this::answerStream);
    }

    private void answerAds(AdsRequest request) {
        String tag = request.adTagUrl;
        List<Ad> breaks = new ArrayList<>();
        try (InputStream in = new BufferedInputStream(openLocal(tag))) {
            in.mark(1);
            int first = in.read();
            if (first < 0) {
                throw new IOException("The ad tag is empty: " + tag);
            }
            in.reset();
            if (first != '<') {
                breaks.add(ad(tag, 0));
            } else {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                NodeList adBreaks = factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "AdBreak");
                for (int i = 0; i < adBreaks.getLength(); i++) {
                    Element adBreak = (Element) adBreaks.item(i);
                    NodeList uri = adBreak.getElementsByTagNameNS("*", "AdTagURI");
                    if (uri.getLength() == 0) {
                        uri = adBreak.getElementsByTagNameNS("*", "MediaFile");
                    }
                    String url = URI.create(tag).resolve(uri.item(0).getTextContent().trim()).toString();
                    breaks.add(ad(url, offset(adBreak.getAttribute("timeOffset"))));
                }
            }
        } catch (IOException | NumberFormatException | ParserConfigurationException | SAXException e) {
            error(e);
            return;
        }
        AdsManager manager = new AdsManager(adContainer, breaks, request.contentProgressProvider);
        loaded(new AdsManagerLoadedEvent(manager, null));
    }

    /** The ad that a tag names, in a break at offset seconds. */
    private static Ad ad(String tag, double offset) {
        String skip = Uri.parse(tag).getQueryParameter("skipoffset");
        Ad ad = new Ad(new AdPodInfo(offset, -1), skip == null ? -1 : Double.parseDouble(skip));
        int query = tag.indexOf('?');
        ad.media = new AdMediaInfo(query < 0 ? tag : tag.substring(0, query));
        ad.clickThrough = Uri.parse(tag).getQueryParameter("clickthrough");
        return ad;
    }

    /** A VMAP timeOffset in seconds: 0 for "start", -1 for "end". */
    private static double offset(String time) {
        if (time.equals("start")) {
            return 0;
        }
        if (time.equals("end")) {
            return -1;
        }
        // VMAP also allows percent and "#n" position offsets. Here they fail with a
        // NumberFormatException, which gives an AdErrorEvent.
        String[] hms = time.split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2]);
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
