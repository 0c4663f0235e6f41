/*
 * Background task that fetches a user's profile with HttpUtils.httpGet and turns the JSON reply
 * into an ErrorInfo. doInBackground returns null when userToken is empty, the reply is empty or
 * parsing throws. Otherwise it returns an ErrorInfo, filled from data only when errCode is 0.
 * onPostExecute then picks one listener call from that result, with errCode passed through the
 * field.
 */
package app.core;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public class UserInfoTask extends BaseTask2 {
    public TaskCallback listener;

    public String userToken;

    public Map<String, String> params;

    public int errCode;

    /**
     * There are three outcomes. Null gives onFinish. An ErrorInfo without a userId, as for any
     * non-zero errCode or a reply lacking userid, gives onProgress(errCode). An ErrorInfo with a
     * userId gives onError(info). For example, errCode 5 returns an empty ErrorInfo, so
     * onProgress(5) runs.
     */
    @Override
    public void onPostExecute(Object data) {
        ErrorInfo info = (ErrorInfo) data;
        if (info != null) {
            if (TextUtils.isEmpty(info.userId)) {
                if (listener != null) listener.onProgress(errCode);
            } else {
                if (listener != null) listener.onError(info);
            }
        } else {
            if (listener != null) listener.onFinish();
        }
    }

    @Override
    public Object doInBackground() {
        if (!TextUtils.isEmpty(userToken)) {
            try {
                String result = HttpUtils.httpGet(userToken, params);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);

                    // Kept on the field so onPostExecute can pass it on. A missing "errCode" key
                    // throws, and null is returned.
                    errCode = jsonObject.getInt("errCode");
                    ErrorInfo errorInfo = new ErrorInfo();
                    if (errCode == 0) {
                        // getJSONObject throws for a missing or non-object data value rather than
                        // returning null, and the outer catch then returns null.
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data == null)
                            return null;
                        // Each key is read in its own try, so a missing or mistyped key leaves
                        // only that field at its default and the rest still load.
                        try {
                            errorInfo.userId = data.getString("userid");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.nickname = data.getString("nickname");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.headImgUrl = data.getString("headImgUrl");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.sex = data.getInt("sex");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.activeTime = data.getLong("activeTime");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.activeProduct = data.getInt("activeProduct");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.loginDays = data.getInt("loginDays");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.continuousLoginDays = data.getInt("continuousLoginDays");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.equityTime = data.getLong("equityTime");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.inviteType = data.getInt("inviteType");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.adEquityTime = data.getLong("adEquityTime");
                        } catch (Exception ignore) {
                        }
                        try {
                            // The coin count comes from the getCoin key.
                            errorInfo.coinCount = data.getInt("getCoin");
                        } catch (Exception ignore) {
                        }
                        try {
                            errorInfo.exclusiveTime = data.getLong("exclusiveTime");
                        } catch (Exception ignore) {
                        }
                    }
                    // A non-zero errCode returns an ErrorInfo with no fields set.
                    return errorInfo;
                }
            } catch (Exception ignore) {
            }
        }
        return null;
    }
}
