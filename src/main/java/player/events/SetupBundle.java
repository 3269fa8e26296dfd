package player.events;

import eventdispatch.AdTagReporter;
import eventdispatch.BufferEventDispatcher;
import eventdispatch.CaptionSource;
import eventdispatch.EventBus;
import eventdispatch.EventSource;
import eventdispatch.PlayerEventDispatcher;
import eventdispatch.QualityEventDispatcher;
import eventdispatch.SeekEventDispatcher;
import eventdispatch.SetupEventDispatcher;

/**
 * The dispatchers a player is built with: one set for the media, one for the ads, and the
 * player's own.
 */
public final class SetupBundle {
    public final Media media;
    public final Media ad;
    public final Player player;

    public SetupBundle(Media media, Media ad, Player player) {
        this.media = media;
        this.ad = ad;
        this.player = player;
    }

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

    public static final class Player {
        public final EventSource playlistDispatcher;
        public final SetupEventDispatcher setupDispatcher;
        public final PlayerEventDispatcher stateDispatcher;

        public Player(EventSource playlistDispatcher, SetupEventDispatcher setupDispatcher,
                      PlayerEventDispatcher stateDispatcher) {
            this.playlistDispatcher = playlistDispatcher;
            this.setupDispatcher = setupDispatcher;
            this.stateDispatcher = stateDispatcher;
        }
    }
}
