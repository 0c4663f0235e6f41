package app.core;

import com.ralredor.tvcore.ad.operate.entity.AdOperateDataEntity;
import com.ralredor.tvcore.net.JsonUtil;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the operate config answer ({"errCode":0,"data":{...}}) and hands it, or null when there is
 * none, to the callback through the executor.
 */
public class ExecutorCallback extends NetLogUtils.SafeCallback {
    public final CallbackExecutor executor;
    public final AdPopupCallback callback;

    public ExecutorCallback(CallbackExecutor executor, AdPopupCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        AdOperateDataEntity entity = null;
        try {
            JSONObject json = new JSONObject(response.body().string());
            if (json.optInt("errCode", -1) == 0 && json.optJSONObject("data") != null) {
                entity = JsonUtil.fromJson(json.getJSONObject("data").toString(), AdOperateDataEntity.class);
            }
        } finally {
            deliver(entity);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(null);
    }

    public final void deliver(final AdOperateDataEntity entity) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResult(entity);
            }
        });
    }
}
