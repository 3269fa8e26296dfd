package app.event;

import events.LabelEvent;

import player.VideoPlayer;

public final class PlaybackException extends LabelEvent {
    public final int errorCode;

    /**
     * i is kept as errorCode, and i2 passes to LabelEvent with the player, message and exception.
     */
    public PlaybackException(VideoPlayer videoPlayer, String str, Exception exc, int i, int i2) {
        super(videoPlayer, str, exc, i2);
        this.errorCode = i;
    }
}
