package common;

/**
 * The member information of the signed-in user.
 */
public interface MemberCallback {
    void onSuccess(MemberResult result);

    void onFailure();

    void onError(int code, String message);
}
