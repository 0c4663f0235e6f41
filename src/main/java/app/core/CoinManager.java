/*
 * Fetches the user's coin info from the server and keeps the latest result in one shared manager.
 * requestCoinInfo builds a GET for the temporary-coin endpoint, tagged with its action so the
 * cache interceptor can key on it, and hands it to NetLogUtils with an InfoCallback. On a reply,
 * the callback parses the JSON and stores the data object as CoinInfo when errcode is 0. Then, or
 * on failure, finish marks the manager loaded and posts the coin info currently held to the
 * listener on the main handler.
 */
package app.core;

import android.content.Context;

import com.ralredor.tvcore.coin.entity.CoinInfo;
import com.ralredor.tvcore.net.JsonUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CoinManager {
    public static CoinManager INSTANCE = new CoinManager();
    public CoinInfo coinInfo;
    public Context context;
    public boolean initialized = false;
    /** Set once an answer to the coin request has come, even a failed one. */
    public boolean loaded;

    public static CoinManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Asks the server for the user's coins; the listener gets them (null on failure) on the main
     * thread.
     */
    public void requestCoinInfo(CoinInfoListener listener) {
        Request.Builder builder = new Request.Builder();
        builder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_TEMP_COIN));
        builder.tag(ApiEndpoint.API_TEMP_COIN.action);
        builder.get();
        NetLogUtils.executeRequest(builder.build(), new InfoCallback(this, listener));
    }

    public interface CoinInfoListener {
        void onCoinInfo(CoinInfo coinInfo);
    }

    /**
     * Keeps the coins of the answer in the manager and passes them on.
     */
    public static class InfoCallback extends NetLogUtils.SafeCallback {
        public final CoinManager manager;
        public final CoinInfoListener listener;

        public InfoCallback(CoinManager manager, CoinInfoListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            finish();
        }

        @Override
        public void onResponseSafely(Call call, Response response) throws Exception {
            JSONObject json = new JSONObject(response.body().string());
            JSONObject data = json.optJSONObject("data");
            // A non-zero errcode or a missing data object keeps the previous coinInfo, so the
            // listener then gets the earlier value, or null if none was ever stored.
            if (json.optInt("errcode") == 0 && data != null) {
                manager.coinInfo = JsonUtil.fromJson(data.toString(), CoinInfo.class);
            }
            finish();
        }

        public final void finish() {
            manager.loaded = true;
            if (listener != null) {
                // Read before posting, so the runnable delivers the value as of this callback even
                // if a later request replaces coinInfo first.
                final CoinInfo info = manager.coinInfo;
                NetLogUtils.MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCoinInfo(info);
                    }
                });
            }
        }
    }
}
