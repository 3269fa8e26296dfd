/*
 * Writes frames to a connection: the connection preface, data, headers, settings and settings
 * updates, ping, stream reset, go-away and window updates. It also declares flush and
 * maxDataLength, and it is Closeable.
 */
package net.lorralin;

import java.io.Closeable;
import java.util.List;

import okio.BufferedSink;

public interface FrameWriter extends Closeable {
    void connectionPreface();

    void data(boolean outFinished, int streamId, BufferedSink buffer, int byteCount);

    void flush();

    void goAway(int lastStreamId, ErrorCode errorCode, byte[] debugData);

    void headers(
            boolean outFinished,
            boolean inFinished,
            int streamId,
            int associatedStreamId,
            List<Header> headers);

    int maxDataLength();

    void ping(boolean ack, int payload1, int payload2);

    void rstStream(int streamId, ErrorCode errorCode);

    void settings(Settings settings);

    void updateSettings(Settings settings);

    void windowUpdate(int streamId, long increment);
}
