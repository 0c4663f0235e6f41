package core;

import android.content.Context;

/**
 * Signs the device in as a guest when no user is signed in, so that its requests carry a user.
 */
public class GuestLoginHelper {
    private static GuestLoginHelper instance;
    public Context context;

    public static synchronized GuestLoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GuestLoginHelper();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void login() {
        if (!MemberManager.getInstance().isLoggedIn()) {
            MemberManager.getInstance().refreshMemberInfo();
        }
    }
}
