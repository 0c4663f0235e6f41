package app.core;

import com.ralredor.tvcore.ad.operate.entity.AdOperateDataEntity;
import com.ralredor.tvcore.net.JsonUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps the operate config's data (errCode 0) in the holder, then runs the callback; a failed
 * request leaves the holder as it was.
 */
public class AdConfigCallback extends NetLogUtils.SafeCallback {
    public final AdConfigHolder holder;
    public final AdConfigHolder.Callback callback;

    public AdConfigCallback(AdConfigHolder holder, AdConfigHolder.Callback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optInt("errCode", -1) == 0 && json.optJSONObject("data") != null) {
                holder.operateData = JsonUtil.fromJson(json.getJSONObject("data").toString(), AdOperateDataEntity.class);
            }
        } finally {
            callback.run();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.run();
    }
}
