package support;

import core.LoginInfo;

/**
 * The end of polling a login QR: signed in, given up, or failed.
 */
public interface LoginPollCallback {
    void onSuccess(LoginInfo info);

    void onFinish();

    void onFailure(int code, String msg);
}
