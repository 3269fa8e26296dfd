/*
 * Adds a ControlsHost to the base controls view model so subclasses start and stop playback
 * through it. After release the host is null, so neither call may run.
 */
package ads.vast.viewmodel;

import app.player.controls.ControlsHost;

import eventdispatch.EventBus;

public abstract class PlaybackControlBase extends BaseControlsViewModel {
    public ControlsHost controller;

    public PlaybackControlBase(EventBus viewModel, ControlsHost controller) {
        super(viewModel);
        this.controller = controller;
    }

    public final void startPlayback() {
        this.controller.start();
    }

    public final void stopPlayback() {
        this.controller.stop();
    }

    @Override
    public void release() {
        super.release();
        this.controller = null;
    }
}
