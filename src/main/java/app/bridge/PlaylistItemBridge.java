package app.bridge;

import analytics.AnalyticsEvent;
import events.EmptyEvent;
import app.webbridge.ScriptRunner;
import eventdispatch.CaptionProvider;
import playback.exo.PositionListener;

/**
 * Forwards playlist item changes to the JavaScript player.
 */
public final class PlaylistItemBridge implements PositionListener {

    /**
     * Runs scripts on the JavaScript player.
     */
    public final ScriptRunner scriptRunner;

    /**
     * Receives the playlist item transition event.
     */
    public final CaptionProvider eventBus;

    /**
     * Constructor.
     *
     * @param scriptRunner runs scripts on the JavaScript player
     * @param eventBus receives the playlist item transition event
     */
    public PlaylistItemBridge(final ScriptRunner scriptRunner,
                              final CaptionProvider eventBus) {
        this.scriptRunner = scriptRunner;
        this.eventBus = eventBus;
    }

    /**
     * Switches the JavaScript player to the playlist item at the given index.
     * @param index index of the playlist item
     */
    @Override
    public void onProgress(final int index) {
        // The transition event is dispatched before the script runs, with null as the event
        // payload.
        eventBus.dispatch(
                AnalyticsEvent.PLAYLIST_ITEM_TRANSITION,
                new EmptyEvent(null));

        // For index 3 this builds "playlistItem(3);", and the call below runs
        // "playerInstance.playlistItem(3);".
        final String playlistItem =
                String.format("playlistItem(%s);", index);

        scriptRunner.runScript(String.format("playerInstance.%s", playlistItem),
                true,
                true);
    }
}
