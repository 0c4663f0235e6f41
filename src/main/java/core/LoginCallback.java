package core;

/**
 * The result of refreshing the signed-in user.
 */
public interface LoginCallback {
    void onFailure(int code);

    void onSuccess(UserInfo userInfo);

    void onUnchanged();
}
