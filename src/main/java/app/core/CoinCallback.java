package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.text.TextUtils;

import com.ralredor.tvcore.epg.model.BaseJson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles the HTTP reply to a coin request. An IO failure, an empty body, a body that fails to
 * parse, or a nonzero error code each lead to notifyFailure. An error code of 0 leads to
 * notifySuccess, which posts a CoinUpdateTask to the shared TaskRunner.
 */
public class CoinCallback extends NetLogUtils.SafeCallback {
    public final CoinListener callback;

    public CoinCallback(TaskRunner taskRunner, CoinListener callback) {
        this.callback = callback;
    }

    /**
     * The callback must be a ClaimFailToastTask. Any other CoinListener fails at this cast.
     */
    public final void notifyFailure() {
        if (callback != null) {
            ((ClaimFailToastTask) callback).onClaimFailed();
        }
    }

    public final void notifySuccess() {
        if (callback != null) {
            // The success path needs the task's presenter and view holder. Without a holder there
            // is nothing to update, so no task is posted.
            ClaimFailToastTask task = (ClaimFailToastTask) callback;
            MemberCenterAdapter presenter = task.presenter;
            MemberCenterAdapter.CoinViewHolder holder = task.listener;
            if (holder != null) {
                // The update is posted to TaskRunner.instance instead of running on the network
                // callback thread.
                TaskRunner.instance.post(new CoinUpdateTask(presenter, holder));
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ElinkLogger.warn("CoinManager", "onFailure");
        notifyFailure();
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws IOException {
        // The body can be read only once, so it is kept in content for both the emptiness check
        // and the parse.
        String content = response.body().string();
        if (TextUtils.isEmpty(content)) {
            notifyFailure();
            return;
        }
        try {
            BaseJson baseJson = JsonUtil.fromJson(content, BaseJson.class);
            // A null parse result counts as a failure, like any nonzero errCode.
            if (baseJson != null && baseJson.getErrCode() == 0) {
                notifySuccess();
            } else {
                notifyFailure();
            }
        } catch (AppException e) {
            notifyFailure();
            ElinkLogger.warn("CoinManager", "net:" + e);
        }
    }
}
