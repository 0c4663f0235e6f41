package core;

import android.content.Context;
import android.content.Intent;

import android.support.v4.content.LocalBroadcastManager;

/**
 * The member state of the signed-in user: read again, or dropped on sign-out; the screen hears of
 * it by the EVENT_STATE broadcast.
 */
public class UserStateManager {
    private static UserStateManager instance;
    public Context context;

    public static synchronized UserStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserStateManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void refresh() {
        MemberManager.getInstance().refreshMemberInfo();
    }

    public void clear() {
        context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).edit().remove("equity_time")
                .remove("exclusive_equity_time").apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralredor.base.action.EVENT_STATE"));
    }
}
