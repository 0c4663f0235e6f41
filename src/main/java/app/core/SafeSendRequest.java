/*
 * Named task that writes a flag set through the writer of the frame reader's enclosing session.
 * Any IOException is discarded, so a failed write ends the task silently.
 */
package app.core;

import java.io.IOException;

public class SafeSendRequest extends NamedTask {
    public final Http2Session.FrameReader reader;
    public final FlagSet request;

    public SafeSendRequest(Http2Session.FrameReader reader, String format, Object[] objArr, FlagSet request) {
        super(format, objArr);
        this.reader = reader;
        this.request = request;
    }

    @Override
    public void runTask() {
        try {
            this.reader.outer.flagWriter.write(this.request);
        } catch (IOException e) {
        }
    }
}
