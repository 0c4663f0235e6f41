/*
 * Passes each request on down the OkHttp chain. IOExceptions pass through unchanged. Any other
 * throwable has its cause reported to TeaTracker as "okhttperror" and is then wrapped in an
 * IOException, so callers see an I/O failure.
 */
package app.core;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.ralredor.tvcore.tea.TeaTracker;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        try {
            Throwable throwable;
            try {
                Request request = chain.request();
                return chain.proceed(request);
            }
            catch(Throwable caught) {
                throwable = caught;
            }
            if(throwable instanceof IOException) {
                throw throwable;
            }
            JSONObject json = new JSONObject();
            try {
                // JSONObject drops the key when the cause is null.
                json.put("throwable", throwable.getCause());
            }
            catch(JSONException unused_ex) {
            }
            TeaTracker.track("okhttperror", json);
            throw new IOException(throwable);
        }
        catch(Throwable th) {
            // Everything thrown above, including the checked IOExceptions, leaves through rethrow,
            // so no throws clause is needed.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as it is.
        throw (T) thrown;
    }
}
