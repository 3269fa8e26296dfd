/*
 * Reads frames from a connection and hands each to the handler method for its frame type.
 * nextFrame takes a handler and returns a boolean. FrameHandler receives data, headers, settings
 * and settings acks, ping, priority, push promise, stream reset, go-away and window update frames.
 * The reader is Closeable.
 */
package net.lorralin;

import java.io.Closeable;
import java.util.List;

import okio.BufferedSource;
import okio.ByteString;

public interface FrameReader extends Closeable {
    public static interface FrameHandler {
        void ackSettings();

        void data(boolean inFinished, int streamId, BufferedSource source, int length);

        void goAway(int lastStreamId, ErrorCode errorCode, ByteString debugData);

        void headers(
                boolean outFinished,
                boolean inFinished,
                int streamId,
                int associatedStreamId,
                List<Header> headers,
                FramingVersion headersMode);

        void ping(boolean ack, int payload1, int payload2);

        void priority(int streamId, int dependencyId, int weight, boolean exclusive);

        void pushPromise(int streamId, int promisedStreamId, List<Header> headers);

        void rstStream(int streamId, ErrorCode errorCode);

        void settings(boolean clearPrevious, Settings settings);

        void windowUpdate(int streamId, long increment);
    }

    boolean nextFrame(FrameHandler frameHandler);
}
