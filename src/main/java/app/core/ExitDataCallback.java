/*
 * Handles a fetched exit response. On a background task it serializes the response to JSON and
 * writes it to the provider's cache. It then hands the response to ExitManager and marks it
 * loaded. Results that are null or not an ExitResponse are ignored, as are errors.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.util.Log;

import com.ralredor.tvcore.exit.ExitDataProvider;
import com.ralredor.tvcore.exit.ExitResponse;

public class ExitDataCallback implements ResultCallback2 {
    public final ExitDataProvider provider;

    public ExitDataCallback(ExitDataProvider provider) {

        this.provider = provider;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof ExitResponse) {
            final ExitResponse exitResponse = (ExitResponse) obj;
            new SafeAsyncTask2() {
                @Override
                public Object doInBackgroundSafely() {
                    try {

                        // If serialization or the write fails, the cache file is deleted, and the
                        // response is still passed to ExitManager below.
                        String exitDataString = JsonUtil.toJson(exitResponse);
                        provider.writeToCache(exitDataString);
                    } catch (Exception ex) {
                        // Logs only when the logger level is 5 or higher.
                        if (Logger2.level >= 5) {
                            Log.println(Log.DEBUG, "applog", Logger2.format("ExitDataProvider", "", ex));
                        }
                        // clear the cached exit data
                        // The earlier copy is dropped so that it is not reused.
                        new java.io.File(provider.getCacheFilePath()).delete();
                    }
                    if (exitResponse != null) {
                        ExitManager.getInstance().setExitResponse(exitResponse);
                        ExitManager.getInstance().setLoaded(true);
                    }
                    return null;
                }
            }.execute();
        }
    }

    @Override
    public void onError(Exception ex) {
    }
}
