/*
 * Backs a chapter overlay by exposing the chapter title, visibility and list from the
 * ChapterController, loading thumbnails by chapter start time, and seeking the player when a
 * chapter is selected. onChapterClick shows the controls and pauses, while dismiss hides them and
 * resumes play. A fullscreen listener registered in attach and removed in detach mirrors the
 * fullscreen state. fullscreenButtonVisible is recomputed from both controls visibility and active
 * state whenever either setter runs.
 */
package ads.vast.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import app.listeners.FullscreenListener;

import app.event.FullscreenEvent;

import app.player3.PlayerController;

import chapters.ChapterControls;

import eventdispatch.EventBus;
import eventdispatch.FullscreenEventDispatcher;

import events.ToggleEvent;

import java.util.List;

import observable.MutableValue;

import player.chapters.ChapterController;

import thumbnails.ThumbnailPlugin;

import timeline.TimeRange;

import ui.visibility.PlayerConfig;

public final class PlaylistThumbnailViewModel extends BaseControlsViewModel
        implements FullscreenListener, ChapterControls {

    public ChapterController playlistModel;

    public MutableValue<Boolean> fullscreenState = new MutableValue<>(Boolean.FALSE);

    public MutableValue<Boolean> fullscreenButtonVisible = new MutableValue<>(Boolean.FALSE);

    public FullscreenEventDispatcher fullscreenEvents;
    public ThumbnailPlugin imageLoader;
    public final PlayerController eventTracker;

    public PlaylistThumbnailViewModel(EventBus viewModel, FullscreenEventDispatcher fullscreenEventDispatcher, ChapterController chapterController, ThumbnailPlugin thumbnailPlugin, PlayerController playerController) {
        super(viewModel);
        this.fullscreenEvents = fullscreenEventDispatcher;
        this.playlistModel = chapterController;
        this.imageLoader = thumbnailPlugin;
        this.eventTracker = playerController;
    }

    public final LiveData<Boolean> getFullscreenState() {
        return this.fullscreenState;
    }

    @Override
    public final LiveData<String> getChapterTitle() {
        return this.playlistModel.currentChapterTitle;
    }

    @Override
    public final void detach() {
        super.detach();
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
    }

    // The fullscreen button is only visible while the controls are both visible and active.
    @Override
    public final void setControlsVisible(Boolean bool) {
        boolean enabled = bool == null ? false : bool.booleanValue();
        // A null active state counts as active, while a null visibility counts as hidden. Example:
        // visible true with active null shows the button, and active false hides it.
        Boolean active = this.controlsActive.getValue();
        this.fullscreenButtonVisible.setValue(Boolean.valueOf((active == null ? true : active.booleanValue()) ? enabled : false));
        super.setControlsVisible(bool);
    }

    @Override
    public final LiveData<Boolean> getChapterVisible() {
        return this.playlistModel.hasCurrentChapter;
    }

    @Override
    public final LiveData<List<TimeRange>> getChapters() {
        return this.playlistModel.chapterList;
    }

    /**
     * The lookup is keyed on the range's start only.
     */
    public final Bitmap loadThumbnail(TimeRange timeRange) {
        return this.imageLoader.getThumbnail(timeRange.getStart());
    }

    @Override
    public final void onFullscreen(ToggleEvent toggleEvent) {
        this.fullscreenState.setValue(toggleEvent.isVisible());
    }

    /**
     * Seeks to the chapter's start time.
     */
    public final void selectItem(TimeRange seek) {
        this.eventTracker.seek(seek.getStart());
    }

    public final void dismiss() {
        setControlsVisible(Boolean.FALSE);
        this.eventTracker.play();
    }

    @Override
    public final void onChapterClick() {
        setControlsVisible(Boolean.TRUE);
        this.eventTracker.pause();
    }

    @Override
    public final void setActive(Boolean bool) {
        // Combines the incoming active value with the current visibility, and sets the button
        // before the base class stores the new state.
        Boolean visible = getControlsVisible().getValue();
        boolean enabled = visible == null ? false : visible.booleanValue();
        this.fullscreenButtonVisible.setValue(Boolean.valueOf((bool == null ? true : bool.booleanValue()) ? enabled : false));
        super.setActive(bool);
    }

    @Override
    public final void attach(PlayerConfig config) {
        super.attach(config);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
    }

    /**
     * Drops the dispatcher and image loader, so detach must run first; the chapter controller and
     * player controller stay.
     */
    @Override
    public final void release() {
        super.release();
        this.fullscreenEvents = null;
        this.imageLoader = null;
    }
}
