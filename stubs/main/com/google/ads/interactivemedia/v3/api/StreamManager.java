// Stand-in for the Google IMA SDK's StreamManager: plays a DAI stream through the app's VideoStreamPlayer and reports the ad breaks its playlist marks.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * init() loads the stream URL into the player (LOADED). Every POLL_MS the player's content progress
 * is read: once the stream plays, its cue points are announced (CUEPOINTS_CHANGED); entering an unplayed cue point starts an ad break of one ad
 * (AD_BREAK_STARTED, STARTED, then AD_PROGRESS and quartiles), leaving it ends the break
 * (COMPLETED if played to its end, AD_BREAK_ENDED) and marks the cue point played.
 */
public final class StreamManager extends BaseManager {
    private static final Pattern EXTINF = Pattern.compile("#EXTINF:([\\d.]+)");
    private static final Pattern DURATION = Pattern.compile("[:,](PLANNED-)?DURATION=([\\d.]+)");

    private final VideoStreamPlayer player;
    private final String streamUrl;
    private final List<CuePoint> cuePoints;
    private CuePoint current;
    private boolean cuePointsSent;

    StreamManager(VideoStreamPlayer player, String streamUrl, List<CuePoint> cuePoints) {
        this.player = player;
        this.streamUrl = streamUrl;
        this.cuePoints = cuePoints;
    }

    /**
     * The cue points of an HLS media playlist: one per #EXT-X-DATERANGE tag. A tag starts where
     * the #EXTINF segments before it end (media time, as playlist2.PlaylistTags places it; no
     * PROGRAM-DATE-TIME is needed) and lasts its DURATION, else its PLANNED-DURATION, in seconds;
     * a tag with neither is no ad break.
     */
    static List<CuePoint> readCuePoints(BufferedReader playlist) throws IOException {
        List<CuePoint> found = new ArrayList<>();
        double time = 0;
        for (String line = playlist.readLine(); line != null; line = playlist.readLine()) {
            Matcher extinf = EXTINF.matcher(line);
            if (extinf.lookingAt()) {
                time += Double.parseDouble(extinf.group(1));
            } else if (line.startsWith("#EXT-X-DATERANGE:")) {
                double duration = -1;
                Matcher m = DURATION.matcher(line);
                while (m.find()) {
                    if (duration < 0 || m.group(1) == null) {
                        duration = Double.parseDouble(m.group(2));
                    }
                }
                if (duration > 0) {
                    found.add(new CuePoint(time, time + duration));
                }
            }
        }
        return found;
    }

    @Override
    public void init() {
        if (destroyed) {
            return;
        }
        player.loadUrl(streamUrl, new ArrayList<>());
        fire(AdEvent.AdEventType.LOADED, null);
        startPolling();
    }

    public List<CuePoint> getCuePoints() {
        return Collections.unmodifiableList(cuePoints);
    }

    /** The last cue point that starts before the given stream time (seconds), or null. */
    public CuePoint getPreviousCuePointForStreamTime(double streamTime) {
        CuePoint previous = null;
        for (CuePoint cuePoint : cuePoints) {
            if (cuePoint.getStartTime() < streamTime) {
                previous = cuePoint;
            }
        }
        return previous;
    }

    @Override
    void poll() {
        VideoProgressUpdate progress = player.getContentProgress();
        double time = progress.getCurrentTime();
        if (time < 0) {
            return;
        }
        if (!cuePointsSent && time > 0) {
            cuePointsSent = true;
            fire(AdEvent.AdEventType.CUEPOINTS_CHANGED, null);
        }
        CuePoint at = null;
        for (CuePoint cuePoint : cuePoints) {
            if (time >= cuePoint.getStartTime() && time < cuePoint.getEndTime()) {
                at = cuePoint;
            }
        }
        if (current != null && current != at) {
            if (time >= current.getEndTime()) {
                fire(AdEvent.AdEventType.COMPLETED, ad);
            }
            current.played = true;
            current = null;
            ad = null;
            player.onAdBreakEnded();
            fire(AdEvent.AdEventType.AD_BREAK_ENDED, null);
        }
        if (current == null && at != null && !at.played) {
            current = at;
            quartiles = 0;
            double length = at.getEndTime() - at.getStartTime();
            ad = new Ad(new AdPodInfo(at.getStartTime(), length), -1);
            ad.duration = length;
            player.onAdBreakStarted();
            fire(AdEvent.AdEventType.AD_BREAK_STARTED, null);
            fire(AdEvent.AdEventType.STARTED, ad);
        }
        if (current != null) {
            progress(time - current.getStartTime(), current.getEndTime() - current.getStartTime());
        }
    }
}
