package app.core;

import android.text.TextUtils;

import com.ralredor.tvcore.net.JsonUtil;
import com.ralredor.tvcore.riskuser.entity.RiskUserInfoResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The answer of the risk user request (the Wi-Fi list upload): keeps the risk flag where
 * RiskManager.isRiskUser reads it ("risk_user_flag", also in flag.data), then tells the caller
 * the upload is done, whatever the outcome.
 */
public class RiskUserCallback extends NetLogUtils.SafeCallback {
    public final RiskManager manager;
    public final RiskManager.Callback callback;

    public RiskUserCallback(RiskManager manager, RiskManager.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.error("RiskUtils", "risk user error", e);
        done();
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        try {
            if (response.isSuccessful() && response.body() != null) {
                RiskUserInfoResponse info = JsonUtil.fromJson(response.body().string(), RiskUserInfoResponse.class);
                if (info != null && info.getData() != null) {
                    String flag = info.getData().getRiskUserFlag();
                    IdProvider idProvider = IdProvider.getInstance(manager.context);
                    idProvider.riskFlag = TextUtils.isEmpty(flag) ? "" : flag;
                    idProvider.saveValueAsync(flag, "risk_user_flag", UserDefinedUtils.getExternalFile("flag.data"));
                }
            }
        } finally {
            done();
        }
    }

    public final void done() {
        if (callback != null) {
            callback.onDone();
        }
    }
}
