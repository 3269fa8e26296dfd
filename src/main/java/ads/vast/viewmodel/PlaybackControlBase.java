package ads.vast.viewmodel;

import app.player.controls.PlaybackController;

import eventdispatch.EventHub;

/**
 * start and stop delegate to controller. After release nulls it, both throw NullPointerException.
 */
public abstract class PlaybackControlBase extends BaseControlsViewModel {
    public PlaybackController controller;

    public PlaybackControlBase(EventHub viewModel, PlaybackController controller) {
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
