/*
 * Caption track submenu. While attached it listens for caption change, caption list and playlist
 * item events, keeps only tracks of kind CAPTIONS, records which one is selected, and enables the
 * menu when more than one exists. Selecting a track turns it into a position in that filtered list
 * and passes that position to SubtitlesTrackController. detach and onPlaybackResumed empty the
 * list and the selection, and onPlaybackResumed also disables the menu until a new list arrives.
 */
package ads.vast.viewmodel;

import androidx.lifecycle.LiveData;
import app.captions.Track;
import app.captions.TrackType;
import app.event.CaptionEvent;
import app.event.PlaylistEvent;
import app.listeners.ItemCountListener;
import app.listeners.PlaybackResumedListener;
import app.listeners.ItemIndexEventListener;
import app.player.controls.ControlsHost;
import app.player3.SubtitlesTrackController;
import events.IndexedEvent;
import events.ItemCount;
import events.ItemIndexEvent;
import eventdispatch.CaptionSource;
import eventdispatch.EventBus;
import eventdispatch.EventSource;
import ui.visibility.PlayerConfig;
import controls.OverlayType;

import java.util.ArrayList;
import java.util.List;

public final class CaptionsSubmenuViewModel extends BaseSubmenuListViewModel<Track> implements ItemIndexEventListener, ItemCountListener, PlaybackResumedListener {
    public EventSource playlistEvents;
    public CaptionSource captionEvents;
    public SubtitlesTrackController captionControl;

    public CaptionsSubmenuViewModel(CaptionSource captionSource, EventSource eventSource, EventBus eventBus, ControlsHost controlsHost, SubtitlesTrackController subtitlesTrackController) {
        super(eventBus, OverlayType.SETTINGS_CAPTIONS_SUBMENU, controlsHost);
        captionEvents = captionSource;
        playlistEvents = eventSource;
        captionControl = subtitlesTrackController;
    }

    @Override
    public void detach() {
        super.detach();
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        captionEvents.removeListener(CaptionEvent.CAPTIONS_CHANGED, this);
        captionEvents.removeListener(CaptionEvent.CAPTIONS_LIST, this);
        itemList.setValue(null);
        selectedItem.setValue(null);
    }

    @Override
    public void onPlaybackResumed(IndexedEvent event) {
        itemList.setValue(null);
        selectedItem.setValue(null);
        multipleAvailable.setValue(false);
    }

    public void selectCaption(Track track) {
        // Calls the parent directly, so playback starts before the track switch.
        super.onItemChosen(track);
        List<Track> list = itemList.getValue();
        // A null track or a missing list selects nothing. A track that is not in the list gives -1
        // from indexOf, which Math.max turns into 0, the first caption track.
        if (!(track == null || list == null)) {
            int i = list.indexOf(track);
            captionControl.selectSubtitlesTrack(Math.max(0, i));
        }
    }

    @Override
    public void release() {
        super.release();
        playlistEvents = null;
        captionEvents = null;
        captionControl = null;
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        captionEvents.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
        captionEvents.addListener(CaptionEvent.CAPTIONS_LIST, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        multipleAvailable.setValue(false);
    }

    @Override
    public LiveData<Boolean> getEnabled() {
        return multipleAvailable;
    }

    @Override
    public void onItemIndexEvent(ItemIndexEvent selectionEvent) {
        int index = selectionEvent.getIndex();
        List<Track> list = itemList.getValue();
        // A negative or out-of-range index, or an event that arrives before any list, leaves the
        // selection unchanged.
        if (list != null && index >= 0 && index < list.size()) {
            selectedItem.setValue(itemList.getValue().get(index));
        }
    }

    @Override
    public void onItemCount(ItemCount captionsListEvent) {
        // Only CAPTIONS tracks are kept, and the event's count then serves as an index into this
        // filtered list. Example: three items, two of them captions; count 1 selects the second
        // caption, while count 2 is out of range and clears the selection.
        List<Track> arrayList = new ArrayList<>();
        for (Track track : captionsListEvent.getItems()) {
            if (track.getKind() == TrackType.CAPTIONS) {
                arrayList.add(track);
            }
        }
        itemList.setValue(arrayList);
        // Enabled only with two or more captions, since a single one gives nothing to switch to.
        multipleAvailable.setValue(arrayList.size() > 1);
        int count = captionsListEvent.getCount();
        if (arrayList.size() > 0 && count >= 0 && count < arrayList.size()) {
            Track track2 = arrayList.get(count);
            selectedItem.setValue(track2);
            return;
        }
        selectedItem.setValue(null);
    }
}
