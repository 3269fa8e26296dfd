package app.event;

import events.LabelEvent;

import player.VideoPlayer;

public final class PlaybackException extends LabelEvent {
    public final int errorCode;

    /**
     * errorCode is kept here, and code passes to LabelEvent with the player, message and cause.
     */
    public PlaybackException(VideoPlayer player, String message, Exception cause, int errorCode, int code) {
        super(player, message, cause, code);
        this.errorCode = errorCode;
    }
}
