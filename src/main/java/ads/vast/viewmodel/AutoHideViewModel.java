/*
 * Hides the player controls once, a fixed delay after each attach. attach posts hideRunnable on a
 * main-looper Handler, and the runnable dismisses the controls host, hides it and sets hiddenState
 * to true. detach cancels a pending hide, and release clears the handler and the host.
 */
package ads.vast.viewmodel;

import android.os.Handler;
import android.os.Looper;

import app.player.controls.ControlsHost;
import app.player3.PlayerController;
import eventdispatch.EventBus;
import ui.visibility.PlayerConfig;
import observable.MutableValue;

public final class AutoHideViewModel extends BaseControlsViewModel {
    public final PlayerController playerState;
    public ControlsHost controlsView;
    public Handler handler;

    public MutableValue<Boolean> hiddenState;
    public final int hideDelayMs = 1000;

    /**
     * Runs on the main looper and uses controlsView. release calls detach through the base class
     * before it clears that field, so a pending run is removed first.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            controlsView.dismiss();
            controlsView.setVisible(false);
            hiddenState.setValue(true);
        }
    };

    public AutoHideViewModel(PlayerController playerController, ControlsHost controlsView, EventBus eventBus) {
        super(eventBus);
        hiddenState = new MutableValue<>();
        playerState = playerController;
        this.controlsView = controlsView;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void detach() {
        super.detach();
        // The null check covers a detach called after release, which sets handler to null.
        Handler handler2 = handler;
        if (handler2 != null) {
            handler2.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void release() {
        super.release();
        handler = null;
        controlsView = null;
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        // On a re-attach the base attach calls detach first, which removes any pending hide, so
        // only one hide is queued at a time.
        handler.postDelayed(hideRunnable, hideDelayMs);
    }
}
