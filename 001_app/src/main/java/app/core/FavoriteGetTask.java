package app.core;

public class FavoriteGetTask extends SafeAsyncTask2 {

    public final FavoriteSyncHelper gate;
    public final Callback listener;

    public FavoriteGetTask(FavoriteSyncHelper gate, Callback listener) {
        this.gate = gate;
        this.listener = listener;
    }

    @Override
    public Object doInBackgroundSafely() {
        try {
            // Waits for the helper's pendingLoads so the fetch follows those loads; an interrupt
            // is only logged and the request still goes out.
            gate.pendingLoads.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ApiUrlProvider urlProvider = ApiUrlProvider.instance;
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.get();
        builder.url(urlProvider.getUrl(ApiEndpoint.API_FAVORITE_GET));
        builder.tag = ApiEndpoint.API_FAVORITE_GET.action;
        NetLogUtils.executeRequest(builder.build(), new FavoriteFetchCallback(this));
        return null;
    }
}
