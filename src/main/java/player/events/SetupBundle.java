/*
 * Groups the dispatchers a player is wired with. There are two Media sets of the same shape, one
 * for the content and one for ads, plus a Player set holding the page event bridges. Every
 * dispatcher reference is final and set once in a constructor. Only Player's list of script
 * sources can change after construction.
 */
package player.events;

import eventdispatch.AdTagReporter;
import eventdispatch.BufferEventDispatcher;
import eventdispatch.CaptionSource;
import eventdispatch.EventBus;
import eventdispatch.EventSource;
import eventdispatch.PlayerEventDispatcher;
import eventdispatch.QualityEventDispatcher;
import eventdispatch.SeekEventDispatcher;

import app.webbridge2.ErrorEventBridge;
import app.webbridge2.MetaEventBridge;
import app.webbridge2.ScriptSource;
import app.webbridge2.TrackEventBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * The dispatchers a player is built with: one set for the media, one for the ads, and the
 * player's page event bridges.
 */
public final class SetupBundle {
    /**
     * media and ad have the same type, so any code that takes a Media can be given either set.
     */
    public final Media media;
    public final Media ad;
    public final Player player;

    public SetupBundle(Media media, Media ad, Player player) {
        this.media = media;
        this.ad = ad;
        this.player = player;
    }

    /**
     * Go by the declared types when wiring. timeDispatcher and cueDispatcher are both
     * EventSources, itemDispatcher and bufferDispatcher are both BufferEventDispatchers,
     * errorDispatcher is an AdTagReporter and metadataDispatcher is a PlayerEventDispatcher.
     */
    public static final class Media {
        public final SeekEventDispatcher seekDispatcher;
        public final EventSource timeDispatcher;
        public final BufferEventDispatcher itemDispatcher;
        public final AdTagReporter errorDispatcher;
        public final EventBus cueEventDispatcher;
        public final EventSource cueDispatcher;
        public final PlayerEventDispatcher metadataDispatcher;
        public final BufferEventDispatcher bufferDispatcher;
        public final QualityEventDispatcher qualityDispatcher;
        public final CaptionSource captionsDispatcher;

        /**
         * The ten parameters come in a fixed order and repeat types. Passing the two EventSources,
         * or the two BufferEventDispatchers, in swapped order still compiles but puts each
         * dispatcher in the other's field.
         */
        public Media(SeekEventDispatcher seekDispatcher, EventSource timeDispatcher, BufferEventDispatcher itemDispatcher,
                     AdTagReporter errorDispatcher, EventBus cueEventDispatcher, EventSource cueDispatcher,
                     PlayerEventDispatcher metadataDispatcher, BufferEventDispatcher bufferDispatcher,
                     QualityEventDispatcher qualityDispatcher, CaptionSource captionsDispatcher) {
            this.seekDispatcher = seekDispatcher;
            this.timeDispatcher = timeDispatcher;
            this.itemDispatcher = itemDispatcher;
            this.errorDispatcher = errorDispatcher;
            this.cueEventDispatcher = cueEventDispatcher;
            this.cueDispatcher = cueDispatcher;
            this.metadataDispatcher = metadataDispatcher;
            this.bufferDispatcher = bufferDispatcher;
            this.qualityDispatcher = qualityDispatcher;
            this.captionsDispatcher = captionsDispatcher;
        }
    }

    /**
     * Each Player gets its own empty scriptSources list, which gains entries only when callers add
     * to it.
     */
    public static final class Player {
        public final TrackEventBridge playlistDispatcher;
        public final MetaEventBridge setupDispatcher;
        public final ErrorEventBridge stateDispatcher;
        /** The page subscriptions of every event bridge, run once the page has loaded. */
        public final List<ScriptSource> scriptSources = new ArrayList<>();

        /**
         * Only the three bridges are passed in, and scriptSources is left empty here.
         */
        public Player(TrackEventBridge playlistDispatcher, MetaEventBridge setupDispatcher,
                      ErrorEventBridge stateDispatcher) {
            this.playlistDispatcher = playlistDispatcher;
            this.setupDispatcher = setupDispatcher;
            this.stateDispatcher = stateDispatcher;
        }
    }
}
