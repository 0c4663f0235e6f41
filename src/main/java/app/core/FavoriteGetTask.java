/*
 * Background task that waits for the helper's load latch, then sends a GET to the favorite
 * endpoint and passes the response to a FavoriteFetchCallback holding this task.
 */
package app.core;

import okhttp3.Request;

public class FavoriteGetTask extends SafeAsyncTask2 {

    public final LoginFavoriteHelper gate;
    public final Callback listener;

    public FavoriteGetTask(LoginFavoriteHelper gate, Callback listener) {
        this.gate = gate;
        this.listener = listener;
    }

    @Override
    public Object doInBackgroundSafely() {
        try {
            // Blocks until the helper's latch opens. If interrupted, it logs and sends the request
            // anyway.
            gate.loadLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ApiUrls urlProvider = ApiUrls.instance;
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(urlProvider.resolveUrl(ApiEndpoint.API_FAVORITE_GET));
        builder.tag(ApiEndpoint.API_FAVORITE_GET.action);
        NetLogUtils.executeRequest(builder.build(), new FavoriteFetchCallback(this));
        // The outcome arrives through the callback, not through this return value.
        return null;
    }
}
