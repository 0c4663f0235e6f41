package app.core;

import com.ralredor.tvcore.exit.ExitDataProvider;
import com.ralredor.tvcore.exit.ExitResponse;
import com.ralredor.tvcore.net.JsonUtil;

/**
 * The exit prompt's configuration from the server: kept in the file cache for the next start and
 * handed to ExitManager. A failure keeps what the cache gave.
 */
public class ExitResponseCallback implements ResultCallback2 {
    public final ExitDataProvider provider;

    public ExitResponseCallback(ExitDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess(Object result) {
        if (!(result instanceof ExitResponse)) {
            return;
        }
        final ExitResponse response = (ExitResponse) result;
        ExitManager.getInstance().setExitResponse(response);
        ExitManager.getInstance().setLoaded(true);
        new SafeAsyncTask2() {
            @Override
            public Object doInBackgroundSafely() {
                provider.writeToCache(JsonUtil.toJson(response));
                return null;
            }
        }.execute();
    }

    @Override
    public void onError(Exception exception) {
        Logger2.error("ExitDataProvider", "request", exception);
    }
}
