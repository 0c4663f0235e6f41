/*
 * Fetches the logged-in user's cash info over HTTP through a shared singleton and caches it in the
 * public cashInfo field. loadCashInfo builds a tagged GET request. The response handler parses a
 * JSON envelope, stores either the parsed data or null in cashInfo, and marks loaded. It then
 * reports success or failure to the optional callback.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import com.ralredor.tvcore.cash.entity.CashInfo;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CashInfoManager {
    public CashInfo cashInfo;
    public boolean loaded = false;

    public static CashInfoManager INSTANCE = new CashInfoManager();

    /**
     * Returns immediately when the user is not logged in, so in that case the callback is never
     * invoked.
     */
    public void loadCashInfo(final SuccessCallback callback) {
        if (!LoginManager.instance.isLoggedIn()) {
            return;
        }
        ApiUrls apiUrls = ApiUrls.instance;
        Request.Builder builder = new Request.Builder();
        builder.url(apiUrls.resolveUrl(ApiEndpoint.API_CASH_INFO));
        builder.tag("cashInfo");
        builder.get();
        NetLogUtils.executeRequest(builder.build(), new NetLogUtils.SafeCallback() {

            public final void notifyResult(CashInfo cashInfo) {
                // loaded becomes true after any finished attempt, including failures, so it means
                // an attempt completed rather than that data is present.
                loaded = true;

                if (cashInfo == null) {
                    if (callback != null) {
                        callback.onFail();
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                notifyResult(null);
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    String dataStr = jsonObject.getString("data");
                    int errCode = jsonObject.getInt("errCode");

                    // Success needs both errCode 0 and a non-empty data string. For example,
                    // errCode 0 with an empty data string still leaves cashInfo null and calls
                    // onFail.
                    if (errCode == 0 && !StringUtils.isEmpty(dataStr)) {
                        cashInfo = JsonUtil.fromJson(dataStr, CashInfo.class);
                    } else {
                        cashInfo = null;
                    }
                } catch (Throwable e) {
                    cashInfo = null;
                }
                notifyResult(cashInfo);
            }
        });
    }

}
