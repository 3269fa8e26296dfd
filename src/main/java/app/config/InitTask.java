/*
 * Computes the shield's enabled state once: it reads a feature flag, loads the ADSHIELD library
 * when that flag is set, records the result on ShieldState and opens its lock.
 */
package app.config;

public final class InitTask implements Runnable {
    public final ShieldState shieldState;

    @Override
    public final void run() {
        if (this.shieldState.enabled != null) {
            return;
        }
        synchronized (ShieldState.lock()) {
            // Rechecked under the lock so a thread that waited does not load the library again.
            if (this.shieldState.enabled != null) {
                return;
            }
            // Stays false if reading the flag throws IllegalStateException.
            boolean enabled = false;
            try {
                enabled = (Boolean) FeatureFlags.adShieldEnabled.get();
            } catch (IllegalStateException e) {
            }
            if (enabled) {
                try {
                    ShieldState.library = LibraryLoader.load(ShieldState.getHost(this.shieldState).appContext, "ADSHIELD", null);
                } catch (Throwable th) {
                    // a failed load leaves the shield disabled
                    enabled = false;
                }
            }
            this.shieldState.enabled = enabled;
            ShieldState.lock().open();
        }
    }

    public InitTask(ShieldState shieldState) {
        this.shieldState = shieldState;
    }
}
