package core;

import com.ralredor.tvcore.ad.model.AdResponse;
import com.ralredor.tvcore.net.JsonUtil;

import java.io.IOException;

import app.core.NetLogUtils;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The answer of the flow channels' ad config request (type 11): its flow entries and slots go to
 * the FlowManager; the callback is told in either case.
 */
public class FlowRequestCallback extends NetLogUtils.SafeCallback {
    public final FlowManager manager;
    public final FlowManager.FlowCallback callback;

    public FlowRequestCallback(FlowManager manager, FlowManager.FlowCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        NetLogUtils.logError("FlowManager", "flow fail");
        if (callback != null) {
            callback.onFinish(false);
        }
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        AdResponse answer = null;
        try {
            answer = JsonUtil.fromJson(response.body().string(), AdResponse.class);
        } catch (Exception e) {
            NetLogUtils.logError("FlowManager", "flow parse fail");
        }
        boolean found = false;
        if (answer != null && answer.getErrcode() == 0 && answer.getData() != null) {
            manager.update(answer.getData().getInfoGroup(), answer.getData().getAdSpace());
            found = !manager.flowList.isEmpty() || !manager.fixedFlows.isEmpty();
        }
        if (callback != null) {
            callback.onFinish(found);
        }
    }
}
