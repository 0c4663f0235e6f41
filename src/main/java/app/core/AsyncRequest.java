/*
 * Carries the arguments for one DataService.execute call and forwards them when runTask runs.
 */
package app.core;

import java.io.IOException;

public class AsyncRequest extends NamedRunnable {
    public final DataService service;
    public final boolean async;
    public final int offset;
    public final int count;
    public final OperationCallback callback;

    public AsyncRequest(DataService service, String name,
            Object[] tag, boolean async, int offset, int count, OperationCallback callback) {
        super(name, tag);
        this.service = service;
        this.async = async;
        this.offset = offset;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void runTask() {
        try {
            // The callback is handed to execute unchanged. An IOException thrown by execute ends
            // runTask silently, with no retry and nothing reported here.
            service.execute(async, offset, count, this.callback);
        } catch (IOException e) {
            // Suppress it
        }
    }
}
