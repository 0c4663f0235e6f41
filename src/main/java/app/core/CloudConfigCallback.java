package app.core;

import android.content.Context;

import com.ralredor.tvcore.entity.ConfigInfo;
import com.ralredor.tvcore.net.JsonUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Takes the cloud config: the channel to start on (with its time windows) and the market list.
 */
public class CloudConfigCallback extends NetLogUtils.SafeCallback {
    public final AdMarketManager marketManager;
    public final Context context;

    public CloudConfigCallback(AdMarketManager marketManager, Context context) {
        this.marketManager = marketManager;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        NetLogUtils.logError("CloudConfig", "cloud fail");
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        JSONObject json = new JSONObject(response.body().string());
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("errcode") != 0 || data == null) {
            NetLogUtils.logError("CloudConfig", "cloud empty");
            return;
        }
        ConfigInfo info = JsonUtil.fromJson(data.toString(), ConfigInfo.class);
        marketManager.bootChannel = info.getBootChannel();
        if (marketManager.prefs != null) {
            marketManager.adMarkets = info.blackMarkets;
            marketManager.prefs.editor.putStringSet("ad_markets", info.blackMarkets).apply();
        }
        NetLogUtils.logError("CloudConfig", "cloud success");
    }
}
