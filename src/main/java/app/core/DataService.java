package app.core;

import java.io.IOException;

/**
 * The service that an AsyncRequest runs: fetches count items from offset and reports them to the
 * callback.
 */
public interface DataService {
    void execute(boolean async, int offset, int count, OperationCallback callback) throws IOException;
}
