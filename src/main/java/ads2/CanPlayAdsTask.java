package ads2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import adconfig.EntitlementsConfig;

/**
 * The ads check: ads may play when the ad tag answers with content. The answer is kept in the
 * cache under the tag; a tag not answered yet is read on a worker thread, and the listener is told
 * from there.
 */
public final class CanPlayAdsTask {
    public final EntitlementsConfig cache;
    public final AdEnablementListener listener;
    public final String adTag;

    public CanPlayAdsTask(EntitlementsConfig cache, AdEnablementListener listener, String adTag) {
        this.cache = cache;
        this.listener = listener;
        this.adTag = adTag;
    }

    public void execute() {
        // A null tag counts as a "no" without any request; a cached answer is reused and nothing
        // is read.
        Boolean answer = adTag == null ? Boolean.FALSE : cache.answers.get(adTag);
        if (answer != null) {
            listener.setEnabled(answer);
            return;
        }
        new Thread(this::check, "CanPlayAdsTask").start();
    }

    private void check() {
        boolean enabled;
        // One byte decides. An empty body or any IOException means ads may not play.
        try (InputStream in = new URL(adTag).openStream()) {
            enabled = in.read() >= 0;
        } catch (IOException e) {
            enabled = false;
        }
        // The answer is cached before the listener hears it, on this worker thread, so a later
        // check of the same tag answers at once.
        cache.answers.put(adTag, enabled);
        listener.setEnabled(enabled);
    }
}
