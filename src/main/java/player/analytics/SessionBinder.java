/*
 * Keeps one analytics listener attached to whichever session the progress source reports as
 * current.
 */
package player.analytics;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import app.player2.PlayerBridge;

import progress.ContentProgressSource;

public final class SessionBinder implements ContentProgressSource.SessionListener {
    public AnalyticsListener analyticsListener;
    public PlayerBridge session;
    public ContentProgressSource sessionManager;

    public SessionBinder(ContentProgressSource sessionManager) {
        this.sessionManager = sessionManager;
        sessionManager.addListener(this);
    }

    /**
     * Detaches the listener from the previous session before attaching it to the new one, so only
     * one session reports; a null newSession throws, and an unset analyticsListener installs null.
     */
    public final void onSessionChanged(PlayerBridge newSession) {
        PlayerBridge previous = this.session;
        if (previous != null) {
            previous.getSession().setAnalyticsListener(null);
        }
        this.session = newSession;
        newSession.getSession().setAnalyticsListener(this.analyticsListener);
    }
}
