/*
 * Exposes one MediaPlayerImpl to the page's script as a JavaScript interface object. The page
 * calls these methods on a WebView binder thread, so nothing here touches the player directly.
 * Commands are posted to the handler and return at once. Queries wrap the getter in a FutureTask
 * and block the page's thread until the handler's thread has run it. All access to the player
 * through this binding therefore happens on the handler's thread, in the order the page made the
 * calls.
 */
package app.player2;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Exposes one provider to the page. The page's calls arrive on the WebView's own thread and run on
 * the handler: commands are posted, and a query waits there for its answer.
 */
public final class PlayerWebBinding {
    public final Handler handler;
    public final MediaPlayerImpl player;

    public PlayerWebBinding(Handler handler, MediaPlayerImpl player, int index, final WebView webView) {
        this.handler = handler;
        this.player = player;
        // The page's provider pool reaches provider i as the global NativeProvider<i>, e.g.
        // NativeProvider0.
        final String name = "NativeProvider" + index;
        // The interface is added from the handler's thread. WebView exposes a newly added object
        // to the page from its next load on.
        handler.post(() -> webView.addJavascriptInterface(this, name));
    }

    /**
     * Runs call on the handler's thread and returns its value, blocking the caller until then.
     * When the caller is already on that looper, the task runs inline, because posting it and then
     * waiting would block the looper on its own queue. An exception thrown by call, or an
     * interrupt while waiting, is rethrown as IllegalStateException with the cause attached.
     */
    private <T> T query(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
        try {
            // get() blocks until the task has run, whether it ran inline or from the handler's
            // queue.
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Commands and queries go through the same handler queue. A query issued after a command
     * therefore runs after it and sees its effect.
     */
    @JavascriptInterface
    public void init(String itemJson, String itemId, int index) {
        handler.post(() -> player.init(itemJson, itemId, index));
    }

    @JavascriptInterface
    public void load() {
        handler.post(player::load);
    }

    @JavascriptInterface
    public void setSource(String url, String type, String itemJson, float startSeconds, boolean pendingLoad, float rate) {
        handler.post(() -> player.setSource(url, type, itemJson, startSeconds, pendingLoad, rate));
    }

    @JavascriptInterface
    public void play() {
        handler.post(player::play);
    }

    @JavascriptInterface
    public void pause() {
        handler.post(player::pause);
    }

    @JavascriptInterface
    public void seek(float seconds) {
        // The page gives the position in seconds, the unit BasePlayer's JS getters also answer in.
        handler.post(() -> player.seek(seconds));
    }

    @JavascriptInterface
    public void volume(float volume) {
        handler.post(() -> player.volume(volume));
    }

    @JavascriptInterface
    public void mute(boolean mute) {
        handler.post(() -> player.mute(mute));
    }

    @JavascriptInterface
    public void stop() {
        handler.post(player::stop);
    }

    @JavascriptInterface
    public void destroy() {
        handler.post(player::destroy);
    }

    @JavascriptInterface
    public void setPlaybackRate(float rate) {
        handler.post(() -> player.setPlaybackRate(rate));
    }

    @JavascriptInterface
    public void setCurrentQuality(int index) {
        handler.post(() -> player.setCurrentQuality(index));
    }

    @JavascriptInterface
    public void setCurrentAudioTrack(int index) {
        handler.post(() -> player.setCurrentAudioTrack(index));
    }

    @JavascriptInterface
    public int getCurrentAudioTrack() {
        // Like every getter below, this holds the page's script until the handler thread answers.
        return query(player::getCurrentAudioTrack);
    }

    @JavascriptInterface
    public void setSubtitlesTrack(int index) {
        handler.post(() -> player.setSubtitlesTrack(index));
    }

    @JavascriptInterface
    public String getQualityLevels() {
        return query(player::getQualityLevels);
    }

    @JavascriptInterface
    public String getAudioTracks() {
        return query(player::getAudioTracks);
    }

    @JavascriptInterface
    public float getPositionJS() {
        return query(player::getPositionJS);
    }

    @JavascriptInterface
    public float getDurationJS() {
        return query(player::getDurationJS);
    }

    @JavascriptInterface
    public float getCurrentPositionJS() {
        return query(player::getCurrentPositionJS);
    }

    @JavascriptInterface
    public String getWebTickData() {
        return query(player::getWebTickData);
    }

    @JavascriptInterface
    public int getBufferPercentage() {
        return query(player::getBufferPercentage);
    }

    @JavascriptInterface
    public int getTickInterval() {
        return query(player::getTickInterval);
    }

    @JavascriptInterface
    public String getProviderId() {
        return query(player::getProviderId);
    }

    @JavascriptInterface
    public void setProviderId(String providerId) {
        handler.post(() -> player.setProviderId(providerId));
    }

    @JavascriptInterface
    public boolean supports(String featureName) {
        // The lambda captures featureName, so the reflective check itself also runs on the handler
        // thread.
        return query(() -> player.supports(featureName));
    }

    @JavascriptInterface
    public boolean isAudioFile() {
        return query(player::isAudioFile);
    }
}
