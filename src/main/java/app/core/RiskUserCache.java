/*
 * Reads a cached risk-user record stored as JSON in preferences, parses it and hands its data to a
 * handler.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.text.TextUtils;

import com.ralredor.tvcore.riskuser.entity.RiskUserInfo;
import com.ralredor.tvcore.riskuser.entity.RiskUserInfoResponse;

public class RiskUserCache {
    public PrefStore prefs;

    public static boolean loadRiskUser(RiskUserCache cache, RiskUserCallback callback) {
        String stringInfo = cache.prefs.preferences.getString("KEY_SP_NAME_RISK", "");
        if (!TextUtils.isEmpty(stringInfo)) {
            RiskUserInfoResponse riskUserInfoResponse = JsonUtil.fromJson(stringInfo, RiskUserInfoResponse.class);
            // The callback runs, and true is returned, only when the string is non-empty, parses,
            // and carries data; the callback must be a RiskUserService.RiskUserHandler, since it
            // is cast to that type.
            if (!(callback == null || riskUserInfoResponse == null || riskUserInfoResponse.getData() == null)) {
                RiskUserInfo riskUserInfo = riskUserInfoResponse.getData();
                ((RiskUserService.RiskUserHandler) callback).handle(riskUserInfo);
                return true;
            }
        }
        return false;
    }

    public interface RiskUserCallback {
    }
}
