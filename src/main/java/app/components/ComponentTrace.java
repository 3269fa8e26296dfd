package app.components;

import android.os.Trace;

/** Trace sections around component creation, shown in system traces. */
public final class ComponentTrace {

    public static void startSection(String name) {
        // Each startSection needs an endSection on the same thread; sections nest, and endSection
        // closes the latest one.
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
