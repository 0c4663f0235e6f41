package app.core;

import com.ralredor.tvcore.entity.LoginBgConfigEntity;
import com.ralredor.tvcore.net.JsonUtil;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps the login background config of an answer {"errCode":0,"data":{...}} in the holder and tells
 * the callback, if any; any other answer leaves the config as it was.
 */
public class LoginBgConfigCallback extends NetLogUtils.SafeCallback {
    public final LoginBgConfigHolder holder;
    public final LoginBgConfigHolder.Callback callback;

    public LoginBgConfigCallback(LoginBgConfigHolder holder, LoginBgConfigHolder.Callback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        JSONObject json = new JSONObject(response.body().string());
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("errCode", -1) != 0 || data == null) {
            onFailure(call, new IOException("no login background config"));
            return;
        }
        LoginBgConfigEntity config = JsonUtil.fromJson(data.toString(), LoginBgConfigEntity.class);
        holder.config = config;
        if (callback != null) {
            callback.onSuccess(config);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
