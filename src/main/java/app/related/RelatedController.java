package app.related;

import android.content.Context;

import app.listeners.PlaybackResumedListener;
import app.listeners.EventListListener;
import app.listeners.LabelEventListener;

import events.IndexedEvent;
import events.LabelEvent;
import events.EventList;

import ads.json.ParserProvider;
import ads.json.PlaylistItemParser;

import sourcelist.SourceEntry;
import sourcelist.SourceList;

import app.player.setup.PlayerEngine;

import eventdispatch.ErrorEventSource;
import eventdispatch.EventBus;

import app.event.PlaybackEvent;
import app.event.PlaylistEvent;

import playlist.PlaylistItem;

import app.webbridge2.ErrorEventBridge;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import media.MediaSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The glue of the plugin. This listens to the various components and sorts out how they interact
 * with each other.
 */
public final class RelatedController implements PlaybackResumedListener, EventListListener,
        LabelEventListener, RelatedListener {

    /**
     * Receives the loaded feed and the selected item.
     */
    public interface FeedObserver {
        /**
         * @param loadedEvent A list of the items loaded in this (new) feed.
         */
        void onPlaylistLoaded(SourceList loadedEvent);

        /**
         * @param itemSelectedEvent The item selected to play next.
         */
        void onItemLoaded(SourceEntry itemSelectedEvent);
    }

    /**
     * Also receives updates of the related playlist.
     */
    public interface PlaylistObserver extends FeedObserver {

        /**
         * @param updateEvent A list of the items that are not yet seen
         */
        void onPlaylistUpdated(SourceList updateEvent);
    }

    public MediaSource currentMedia;

    public RelatedAnalytics relatedAnalytics;

    public RelatedFeedLoader feedLoader;

    public List<PlaylistItem> items;

    public JSONObject feedData;

    public final List<FeedObserver> observers;

    public final ErrorEventSource eventBus;

    public final EventBus playerEvents;

    public String method;

    public List<PlaylistItem> playlistItems = new ArrayList<>();

    public String currentUrl;

    public PlaylistItem currentItem;

    public String feedType;

    public String requestId = "";

    public String sourceUrl;

    public final Context context;

    public PlayerEngine queueProvider;

    public final Set<String> seenMediaIds = new HashSet<>();

    public ErrorEventBridge errorReporter;

    public boolean ready;

    public final String MEDIA_ID_TOKEN = "MEDIAID";

    public boolean reachedEnd = false;
    public boolean loading = false;

    public RelatedController(Context context, ErrorEventSource eventBus, EventBus playerEvents,
                             ErrorEventBridge errorReporter, RelatedAnalytics relatedAnalytics,
                             PlayerEngine queueProvider) {
        this.context = context;
        this.eventBus = eventBus;
        this.playerEvents = playerEvents;
        this.errorReporter = errorReporter;
        this.relatedAnalytics = relatedAnalytics;
        observers = new ArrayList<>();
        this.feedType = "playlist";
        this.queueProvider = queueProvider;
        this.feedLoader = new RelatedFeedLoader(this, this.errorReporter);
    }

    /**
     * When the file completes, follow the listed file.
     *
     * @param event Encapsulates some metadata about the file completed event.
     */
    @Override
    public final void onPlaybackResumed(IndexedEvent event) {
        int finishedMediaIndex;
        String finishedMediaId = null; // Initialize the variable
        String nextFile;

        // Check and set the finishedMediaId if getMediaId() is not null
        if (event.getItem().getMediaId() != null) {
            finishedMediaId = event.getItem().getMediaId();
            seenMediaIds.add(event.getItem().getMediaId());
        } else {
            this.seenMediaIds.add(event.getItem().getDescription());
        }

        // A next feed is only looked for when the finished item has an ad tag or media is
        // attached; the ad tag takes precedence over the media URL.
        if (event.getItem().getAdTag() != null || this.currentMedia != null) {

            if (null != event.getItem().getAdTag()) {
                nextFile = event.getItem().getAdTag();
            } else {
                nextFile = this.currentMedia.getUrl();
            }

            // The MEDIAID token is replaced only when the finished item had a media id; otherwise the
            // URL keeps the token unchanged.
            if (nextFile != null  && nextFile.contains(this.MEDIA_ID_TOKEN))  {
                if (finishedMediaId != null) {
                    nextFile = nextFile.replace(this.MEDIA_ID_TOKEN, finishedMediaId);
                }
            }

            finishedMediaIndex = event.getIndex();
            // Throws if no playlist has been loaded yet, because items is only set in
            // onPlaylistLoaded.
            int size = this.items.size();

            // at the end of the list discovery starts if a feed has loaded,
            // otherwise reachedEnd lets the next loaded feed start it
            if (finishedMediaIndex == size - 1) {  //Accounts for zero based index array
                if (!loading && !this.playlistItems.isEmpty()) {
                    startDiscovery(this.playlistItems);
                } else {
                    this.reachedEnd = true;
                }
            } else if (finishedMediaIndex < size - 1) {
                try {
                    PlaylistItem nextItem = this.items.get(finishedMediaIndex + 1);
                    this.currentItem = nextItem;
                    this.feedType = "playlist";
                    SourceEntry itemEvent = new SourceEntry(nextItem, this.feedType);

                    for (FeedObserver observer : observers) {
                        observer.onItemLoaded(itemEvent);
                    }
                } catch (Exception errorLoading) {
                    //fall out
                }
            }

            // request the next feed unless one is already loading
            if (!this.loading) {
                if (nextFile != null && !nextFile.isEmpty()) {
                    String normalizeUri;
                    if (nextFile.startsWith("//")) {
                        normalizeUri = "https:".concat(nextFile);
                    } else {
                        normalizeUri = nextFile;
                    }
                    loadFeed(normalizeUri);
                } else if (this.sourceUrl != null && !this.sourceUrl.isEmpty()) {
                    String normalizeUri;
                    if (this.sourceUrl.startsWith("//")) {
                        normalizeUri = "https:".concat(this.sourceUrl);
                    } else {
                        normalizeUri = this.sourceUrl;
                    }
                    loadFeed(normalizeUri);
                } else { // Warning logged if no new list url is available
                    this.feedLoader.errorReporter.sendWarning("Related file URI unavailable");
                }
            }
        }
    }

    /**
     * Resets the feed state when a new playlist is loaded.
     *
     * @param event object representing the event details.
     */
    @Override
    public final void onEventList(EventList event) {
        // A new playlist clears the seen ids, the queued related items and both flags, so state
        // from the previous playlist cannot start discovery.
        List<PlaylistItem> playlistItems = event.getEvents();
        this.items = playlistItems;
        this.seenMediaIds.clear(); //Reset the seen list
        this.playlistItems.clear();
        this.loading = false;
        this.reachedEnd = false;
    }

    // callback for the list returned by the Related feed
    @Override
    public final void onItemsLoaded(List<PlaylistItem> playlistItems) {
        this.loading = false;
        // If playback already reached the end, the fresh list is played at once instead of being
        // queued.
        if (this.reachedEnd) {
            startDiscovery(playlistItems);
        } else {
            if (null != this.playlistItems) {
                this.playlistItems.clear();
            }
            this.playlistItems.addAll(playlistItems);
            // Replaces the list just filled with a new filtered list, so the previous list object
            // is not kept.
            this.playlistItems = filterUnseen(playlistItems);
            SourceList event = new SourceList(this.playlistItems);
            for (FeedObserver observer : observers) {
                if (observer instanceof PlaylistObserver) {
                    ((PlaylistObserver) observer).onPlaylistUpdated(event);
                }
            }
        }
    }

    public final void loadFeed(String url) {
        this.currentUrl = url; //Update the current URL for discovery

        // The flag is set before queueing so that onPlaybackResumed does not issue a second request.
        this.loading  = true;
        RequestQueue queue = PlayerEngine.getEngine(this.context);
        // The request type follows the URL's last extension; anything not ending in .xml is
        // fetched as JSON.
        if (UrlUtils.isXmlUrl(url)) {
            Request<?> request = this.feedLoader.createXmlRequest(url);
            request.setShouldRetryServerErrors(true);
            queue.add(request);
        } else {
            Request<?> request = this.feedLoader.createJsonRequest(url);
            request.setShouldRetryServerErrors(true);
            queue.add(request);
        }
    }

    /**
     * Submits an analytics event for a click on a playlist item.
     *
     * @param uiVariant UI variant of the click
     * @param index     Page of the Related feed
     * @param items     The items in this Related file.
     * @param target    What item the user clicked
     * @param isFocused whether the feed was viewable
     */
    public final void trackItemClick(String uiVariant, int index, List<PlaylistItem> items,
                                     PlaylistItem target, boolean isFocused) {
        this.relatedAnalytics.trackFeedClick(this.method, this.feedType, uiVariant,
                index, items, target, isFocused, this.feedData, this.currentUrl, this.requestId);
    }

    /**
     * Submits an analytics event for the feed being shown, under a new feed shown id.
     *
     * @param ui          UI variant of the feed
     * @param index       Page of the Related feed
     * @param items       The items in this Related file.
     * @param isFocused      whether the feed was viewable
     * @param feedShownMs Timer for autoplay
     */
    public final void notifyFeedShown(String reason, String ui, int index, List<PlaylistItem> items,
                               boolean isFocused, int feedShownMs) {
        this.method = reason;
        // Produces a fresh twelve-character hex id for each feed shown; later clicks report this
        // id until another feed is shown or the feed closes.
        this.requestId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 12);
        this.relatedAnalytics.trackFeedShown(this.method, this.feedType, ui, index,
                items, isFocused, this.feedData, this.currentUrl, this.requestId, feedShownMs);

    }

    public final void startDiscovery(List<PlaylistItem> nextItems) {
        // Already-watched items are dropped here too, so both routes into discovery skip them.
        nextItems = filterUnseen(nextItems);  //Make sure we know what they have seen no matter next list method is used

        this.playlistItems = nextItems;

        // An empty or null list is reported as warning 302602 and nothing is selected.
        if (this.playlistItems == null || this.playlistItems.size() <= 0) {
            String warningMessage = "Error code: 302602 Related playlist returned is empty";
            this.feedLoader.errorReporter.sendWarningWithCode(warningMessage, 302602);
            return;
        }

        PlaylistItem nextItem = this.playlistItems.get(0);
        this.currentItem = nextItem;
        this.feedType = "discovery";
        SourceEntry itemEvent = new SourceEntry(nextItem, this.feedType);
        SourceList event = new SourceList(this.playlistItems);

        JSONObject data = new JSONObject();
        PlaylistItemParser parser = ParserProvider.getParser();
        try {
            data.put("playlist", parser.toJsonArray(this.playlistItems));
            data.put("feedData", this.feedData);
        } catch (JSONException error) {
            error.printStackTrace();
        }
        // The "playlist" plugin event fires before the observers are told, so the payload uses the
        // filtered list.
        this.relatedAnalytics.tracker.triggerPluginEvent("playlist", RelatedAnalytics.buildClickJson(data, null));

        // Each observer gets the new list before the selected item.
        for (FeedObserver observer : observers) {
            observer.onPlaylistLoaded(event);
            observer.onItemLoaded(itemEvent);
        }
    }

    /**
     * Stops listening to the error and playlist events.
     *
     * @param event object representing the event details.
     */
    @Override
    public final void onLabelEvent(LabelEvent event) {
        this.eventBus.unregister(PlaybackEvent.ERROR, this);
        this.playerEvents.unregister(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playerEvents.unregister(PlaylistEvent.PLAYLIST, this);
    }

    /**
     * Unregistering before registering avoids duplicate listeners when media is attached again.
     */
    public final void attachMedia(MediaSource newMedia) {
        relatedAnalytics.tracker.triggerReady();
        this.currentMedia = newMedia;

        this.sourceUrl = this.currentMedia.getUrl();
        this.currentUrl = this.sourceUrl;

        this.eventBus.unregister(PlaybackEvent.ERROR, this);
        this.playerEvents.unregister(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playerEvents.unregister(PlaylistEvent.PLAYLIST, this);

        this.eventBus.register(PlaybackEvent.ERROR, this);
        this.playerEvents.register(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playerEvents.register(PlaylistEvent.PLAYLIST, this);
        this.reachedEnd = false;
    }

    public final void reportVisibility(boolean opened, String method) {
        // Autoplay is reported only when the attached media's type is exactly "autoplay".
        boolean explicitAutoplay = this.currentMedia != null && this.currentMedia.getType().equals("autoplay");
        if (!opened) {
            // Closing clears the feed shown id, so clicks after a close are not tied to the old
            // feed.
            this.requestId = "";
        }
        this.relatedAnalytics.trackOpenClose(method, this.playlistItems, this.feedData,
                this.currentUrl, opened, explicitAutoplay);
    }

    /**
     * An item is keyed by its media id, or by its description when the media id is null, matching
     * how onPlaybackResumed records seen ids.
     */
    public final List<PlaylistItem> filterUnseen(List<PlaylistItem> rawItems) {
        if (rawItems == null || this.seenMediaIds.isEmpty()) {
            return rawItems;
        } else {
            List<PlaylistItem> unseenItems = new ArrayList<>();

            for (PlaylistItem item : rawItems) {
                if ((item.getMediaId() != null && !this.seenMediaIds.contains(item.getMediaId()))
                        || (item.getMediaId() == null && !this.seenMediaIds.contains(item.getDescription())) ) {
                    unseenItems.add(item);
                }
            }

            // If there are no unseen items, reset seenMediaIds to allow discovery to start again
            if (unseenItems.isEmpty()) {
                this.seenMediaIds.clear();
                return rawItems;
            }

            return unseenItems;
        }
    }
    @Override
    public final void onFeedDataLoaded(JSONObject feed) {
        this.feedData = feed;
    }

}
