/*
 * Cancels a pushed stream on a multiplexed connection as a named task. It drops byteCount bytes
 * from the buffered data, sends a CANCEL reset for streamId, and removes the id from the
 * connection's pending push requests.
 */
package app.core;

import java.io.IOException;

public class StreamCancelTask extends NamedRunnable {
    public final MultiplexedConnection connection;
    public final int streamId;
    public final Buffer2 bodySource;
    public final int byteCount;
    public final boolean closeAfter;

    public StreamCancelTask(MultiplexedConnection connection, String name, Object[] args, int streamId, Buffer2 source, int bytes, boolean closeAfter) {
        super(name, args);
        this.connection = connection;
        this.streamId = streamId;
        this.bodySource = source;
        this.byteCount = bytes;
        this.closeAfter = closeAfter;
    }

    @Override
    public void runTask() {
        try {
            final Buffer2 source = this.bodySource;
            final int count = this.byteCount;

            // Pushed data is discarded and the stream is reset.
            source.skip(count);
            connection.frameWriter.resetStream(streamId, StreamError.CANCEL);
            // The pending set is changed under the connection's lock. An IOException from skip or
            // reset ends the task before this removal.
            synchronized (connection) {
                connection.pendingPushRequests.remove(streamId);
            }
        } catch (IOException ignored) {
        }
    }
}
