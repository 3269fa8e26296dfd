// Stand-in for Flutter's renderer (part of the Flutter engine, the host of MainActivity): it takes
// the pointer data packets that motion.MotionEventConverter builds.
package io.flutter.embedding.engine.renderer;

import java.nio.ByteBuffer;

public class FlutterRenderer {

    /**
     * Hands the first {@code position} bytes of the packet to the engine. No engine runs here, so
     * the packet goes no further.
     */
    public void dispatchPointerDataPacket(ByteBuffer buffer, int position) {
    }
}
