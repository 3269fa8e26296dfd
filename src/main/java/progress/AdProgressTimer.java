/*
 * Reports ad progress in seconds to the tracker from the main looper. start begins a loop that
 * reschedules itself every INTERVAL_MS until cancel removes it.
 */
package progress;

import android.os.Handler;
import android.os.Looper;

import ads2.AdEventReporter;
import playback.exo.PlayerControl;

/**
 * While an ad plays, reports its time to the tracker every INTERVAL_MS, once its duration is
 * known.
 */
public final class AdProgressTimer implements Runnable {
    public static final long INTERVAL_MS = 250;

    public final PlayerControl player;
    public final AdEventReporter tracker;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AdProgressTimer(PlayerControl player, AdEventReporter tracker) {
        this.player = player;
        this.tracker = tracker;
    }

    public void start() {
        // Clearing pending runs first keeps a repeated start from running two loops at once.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Rescheduling comes before the read so the loop continues while the duration is still
        // unknown. Milliseconds are divided by 1000.0, so 1500 ms is reported as 1.5.
        handler.postDelayed(this, INTERVAL_MS);
        long duration = player.getDuration();
        if (duration > 0) {
            tracker.sendProgress(player.getPosition() / 1000.0, duration / 1000.0);
        }
    }
}
