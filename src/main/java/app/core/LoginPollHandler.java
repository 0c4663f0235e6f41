package app.core;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads the answer of an exclusive login poll: data.userid, data.authorization (the token),
 * data.loginTime, data.giftVip; no user or token is no login (null).
 */
public class LoginPollHandler extends BaseParser<LoginResult> {
    public final LoginQrManager manager;

    public LoginPollHandler(LoginQrManager manager) {
        this.manager = manager;
    }

    @Override
    public LoginResult parse(String response) throws Exception {
        JSONObject data = new JSONObject(response).getJSONObject("data");
        LoginResult result = new LoginResult();
        result.userId = data.optString("userid", "");
        result.token = data.optString("authorization", "");
        result.loginTime = data.optLong("loginTime", 0L);
        result.vipTip = data.optBoolean("giftVip", false);
        if (TextUtils.isEmpty(result.userId) || TextUtils.isEmpty(result.token)) {
            return null;
        }
        return result;
    }
}
