package app.core;

import android.content.Context;

/**
 * The restrictions that keep the member menus shut: a restricted build, or a restricted account.
 */
public class MemberStatus {
    public static MemberStatus instance;

    /** The account is restricted (a parent lock). */
    public boolean restricted;

    public MemberStatus(Context context) {
        this.restricted = common.AccountManager.getInstance(context).isRestricted();
    }

    public static synchronized MemberStatus getInstance(Context context) {
        if (instance == null) {
            instance = new MemberStatus(context);
        }
        return instance;
    }

    public boolean isRestricted() {
        return AppConfig.isRestrictedMode() || restricted;
    }
}
