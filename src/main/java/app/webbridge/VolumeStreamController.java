package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import events.BeforePlayEvent;
import events.CompleteEvent;
import events.PauseEvent;

import listeners.BeforePlayListener;
import listeners.CompleteListener;
import listeners.PauseListener;

import dispatch.EventDispatcher;
import dispatch.EventRegistry;

import eventtypes.PlaybackEventType;
import eventtypes.PlayerEventType;

/**
 * Points the hardware volume keys at the music stream while playback runs, and hands them back to
 * the default stream when playback completes or pauses.
 */
public final class VolumeStreamController implements BeforePlayListener, CompleteListener, PauseListener {

    public Context context;

    public VolumeStreamController(Context context, EventDispatcher playerEvents, EventRegistry eventRegistry) {
        this.context = context;
        eventRegistry.addListener(PlayerEventType.BEFORE_PLAY, this);
        playerEvents.addListener(PlaybackEventType.COMPLETE, this);
        playerEvents.addListener(PlaybackEventType.PAUSE, this);
    }

    @Override
    public final void onBeforePlay(BeforePlayEvent beforePlayEvent) {
        // A plain Context has no volume control stream, so without an Activity every callback does
        // nothing.
        if (this.context instanceof Activity) {
            ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public final void onComplete(CompleteEvent completeEvent) {
        // Hands the volume keys back so they stop changing media volume once playback has ended.
        if (this.context instanceof Activity) {
            ((Activity) this.context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }

    @Override
    public final void onPause(PauseEvent pauseEvent) {
        if (this.context instanceof Activity) {
            ((Activity) this.context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }
}
