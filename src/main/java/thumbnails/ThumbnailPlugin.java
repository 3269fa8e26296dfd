/*
 * Loads WebVTT thumbnail tracks for playlist items and serves the bitmap that matches a playback
 * position. The listener registered in the constructor handles an item by clearing cached bitmaps
 * and requesting the VTT text of every thumbnails track through the engine's Volley queue.
 * loadThumbnails then parses the cues, replaces the cue list and queues one image request per
 * distinct image URL. getThumbnail picks the first cue that covers the position and whose image
 * has arrived, cropping to the cue's region when there is one. Cues and bitmaps are plain fields
 * filled by request callbacks.
 */
package thumbnails;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import app.event.PlaylistEvent;
import app.captions.Track;
import app.captions.TrackType;
import app.listeners.PlaybackResumedListener;
import app.player.setup.PlayerEngine;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;

import events.IndexedEvent;

import eventdispatch.EventSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The Thumbnail plugin loads, caches, and supplies the Thumbnails for a player.
 */
public final class ThumbnailPlugin implements PlaybackResumedListener {
    public final Context context;
    public final EventSource events;
    public final PlayerEngine imageLoader;
    public final WebVttParser cueParser;
    /**
     * URL of the thumbnails track requested most recently; loadThumbnails resolves cue image paths
     * against its directory.
     */
    public String thumbnailUrl;
    /**
     * Keyed by full image URL, which is the same value the cues carry in url.
     */
    public HashMap<String, Bitmap> thumbnailBitmaps = new HashMap<>();
    public List<ThumbnailCue> cues = new ArrayList<>();

    public ThumbnailPlugin(
            Context context,
            EventSource events,
            PlayerEngine imageLoader,
            WebVttParser cueParser) {
        this.context = context;
        this.events = events;
        this.imageLoader = imageLoader;
        this.cueParser = cueParser;
        // Registers this object for playlist-item events from construction on.
        events.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    private void storeBitmap(String key, Bitmap bitmap) {
        thumbnailBitmaps.put(key, bitmap);
    }

    /**
     * Logs the current thumbnailUrl, which may not be the failing request's URL when several
     * tracks were queued.
     */
    public final void logVttError(VolleyError volleyError) {
        Log.e("VideoKit", "Error loading webVttData for: " + thumbnailUrl);
    }

    private void logImageError(String imageUrl, VolleyError volleyError) {
        Log.e("VideoKit", "Error requesting image for thumbnails from url: " + imageUrl);
    }

    @Override
    public final void onPlaybackResumed(IndexedEvent event) {
        List<Track> captionsList = event.getItem().getTracks();
        // Bitmaps from the previous item are dropped here, but the cue list stays until the new
        // VTT text arrives.
        thumbnailBitmaps.clear();

        for (Track track : captionsList) {
            if (track.getKind() == TrackType.THUMBNAILS) {
                // The track label holds the VTT URL. With several thumbnails tracks, every request
                // is sent but thumbnailUrl keeps the last label.
                thumbnailUrl = track.getLabel();
                RequestQueue queue = PlayerEngine.getEngine(context);
                StringRequest vttRequest = new StringRequest(Request.Method.GET, thumbnailUrl, this::loadThumbnails, this::logVttError);
                queue.add(vttRequest);
            }
        }
    }

    /**
     * Get the thumbnail image for the specified position in the Video. Note: null is returned if none is loaded for the position yet.
     *
     * @param position Time of the requested thumnail.
     * @return Bitmap for the given position.
     */
    public final Bitmap getThumbnail(double position) {
        Bitmap cachedBitmap = null;
        Iterator<ThumbnailCue> iterator = cues.iterator();
        while (true) {
            if (iterator.hasNext()) {
                ThumbnailCue cue = iterator.next();
                // Both ends are inclusive. At a shared boundary such as 5.0, between cues 0 to 5
                // and 5 to 10, the earlier cue in the list wins.
                if (position >= cue.startTime && position <= cue.endTime && thumbnailBitmaps.containsKey(cue.url)) {
                    cachedBitmap = thumbnailBitmaps.get(cue.url);
                    Rect2 bounds = cue.region;
                    if (bounds != null) {
                        // Crops a new bitmap from the region. For example, region 160,0,160,90
                        // takes the second 160x90 tile of the top row.
                        cachedBitmap = Bitmap.createBitmap(cachedBitmap, bounds.x, bounds.y, bounds.width, bounds.height);
                    }
                    return cachedBitmap;
                }
            } else {
                break;
            }
        }
        // Reached with null when no cue covers the position or when the matching image has not
        // loaded yet.
        return cachedBitmap;
    }

    public final void loadThumbnails(String vttData) {
        // Read once, so parsing uses the URL that is current when the response is handled.
        String vttUrl = thumbnailUrl;
        ArrayList<ThumbnailCue> parsedCues = new ArrayList<>();
        WebVttParser.parseCues(vttData, vttUrl, parsedCues);
        // The list is replaced rather than appended to, so cues from the previous item disappear.
        this.cues = parsedCues;
        ArrayList<String> imageUrls = new ArrayList<>();
        Iterator<ThumbnailCue> cueIterator = cues.iterator();
        while (true) {
            if (cueIterator.hasNext()) {
                ThumbnailCue cue = cueIterator.next();
                // A sprite sheet shared by many cues is fetched once; 100 cues over 2 sheets make
                // 2 requests.
                if (!imageUrls.contains(cue.url)) {
                    imageUrls.add(cue.url);
                }
            } else {
                Iterator<String> urlIterator = imageUrls.iterator();
                while (urlIterator.hasNext()) {
                    String imageUrl = urlIterator.next();
                    RequestQueue queue = PlayerEngine.getEngine(context);
                    // Max size 0, 0 loads the image without downscaling; imageUrl keys the
                    // stored bitmap.
                    queue.add(new ImageRequest(imageUrl, bitmap -> ThumbnailPlugin.this.storeBitmap(imageUrl, bitmap), 0, 0, ImageView.ScaleType.CENTER, null, error -> ThumbnailPlugin.this.logImageError(imageUrl, error)));
                }
                return;
            }
        }
    }
}
