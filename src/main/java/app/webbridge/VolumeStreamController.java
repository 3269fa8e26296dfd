/*
 * Switches which audio stream the host Activity's volume keys control around ad playback. The
 * constructor registers this object for BEFORE_PLAY on the event registry and for COMPLETE and
 * PAUSE on the player events. onAdBreakStart points the keys at the music stream, and onSkip and
 * onSourceTarget hand them back to the default stream type.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import events.AdBreakStart;
import events.SkipEvent;
import events.SourceTarget;

import app.listeners.AdBreakStartListener;
import app.listeners.SkipListener;
import app.listeners.SourceTargetListener;

import eventdispatch.EventSource;

import app.event.AdEvent2;
import app.event.PlaybackEvent;

public final class VolumeStreamController implements AdBreakStartListener, SkipListener, SourceTargetListener {

    public Context context;

    public VolumeStreamController(Context context, EventSource playerEvents, EventSource eventRegistry) {
        this.context = context;
        eventRegistry.addListener(AdEvent2.BEFORE_PLAY, this);
        playerEvents.addListener(PlaybackEvent.COMPLETE, this);
        playerEvents.addListener(PlaybackEvent.PAUSE, this);
    }

    @Override
    public final void onAdBreakStart(AdBreakStart beforePlayEvent) {
        // A Context that is not an Activity has no volume control stream, so nothing changes in
        // that case.
        if (this.context instanceof Activity) {
            ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public final void onSkip(SkipEvent completeEvent) {
        if (this.context instanceof Activity) {
            ((Activity) this.context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }

    @Override
    public final void onSourceTarget(SourceTarget pauseEvent) {
        // Same reset as onSkip, so either callback restores the default stream.
        if (this.context instanceof Activity) {
            ((Activity) this.context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }
}
