/*
 * Requests the user's profile from one URL in a background task and sorts the reply into three
 * outcomes for the callback. requestUserInfo returns a filled LoginResult when errCode is 0, an
 * empty LoginResult for any other errCode, and null when the request or parsing fails.
 * notifyResult then tells these cases apart by null and by whether the user id is empty.
 */
package com.ralredor.login;

import android.text.TextUtils;

import com.ralredor.login.task.BaseTask;
import com.ralredor.login.model.LoginResult;
import com.ralredor.login.http.HttpClient;

import java.util.Map;

import org.json.JSONObject;

class UserInfoTask extends BaseTask {
    private String url;
    private Map<String, String> params;
    private UserInfoCallback listener;
    /**
     * Keeps the last parsed errCode in a field so notifyResult can pass it to onError.
     */
    private int errCode;

    @Override
    protected Object doInBackground() {
        return requestUserInfo();
    }

    public UserInfoTask setCallback(UserInfoCallback listener) {
        this.listener = listener;
        return this;
    }

    public UserInfoTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public UserInfoTask setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    protected LoginResult requestUserInfo() {
        LoginResult result = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                String response = HttpClient.request(url, params);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = new JSONObject(response);
                    if (object != null) {
                        errCode = object.getInt("errCode");

                        LoginResult info = new LoginResult();
                        if (errCode == 0) {
                            // A missing data object or field throws and is caught below, so the
                            // result stays null and the callback gets onFailure.
                            JSONObject data = object.getJSONObject("data");

                            if (data != null) {
                                info.setUserId(data.getString("userid"));
                                info.setNickname(data.getString("nickname"));
                                info.setHeadImgUrl(data.getString("headImgUrl"));
                                info.setSex(data.getInt("sex"));
                                info.setActiveTime(data.getLong("activeTime"));
                                info.setActiveProduct(data.getInt("activeProduct"));
                                info.setLoginDays(data.getInt("loginDays"));
                                info.setContinuousLoginDays(data.getInt("continuousLoginDays"));
                                info.setEquityTime(data.getLong("equityTime"));
                                info.setInviteType(data.getInt("inviteType"));
                                result = info;
                            }
                        } else {
                            // An empty LoginResult has no user id, so notifyResult treats it as a
                            // server error and sends onError with this errCode rather than
                            // onFailure.
                            result = info;
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }

        return result;
    }

    protected void notifyResult(LoginResult result) {
        if (result != null) {
            // A reply with errCode 0 whose userid is the empty string also lands here, and onError
            // receives 0.
            if (TextUtils.isEmpty(result.getUserId())) {
                if (listener != null) {
                    listener.onError(errCode);
                }
            } else {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((LoginResult) o);
    }
}
