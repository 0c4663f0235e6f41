package core;

import android.content.Context;

/**
 * Whether the viewer may watch the HD stream: a member with rights.
 */
public class HdAccess {
    public static boolean hasAccess(Context context) {
        return MemberManager.getInstance().isVip() && MemberManager.getInstance().hasRights();
    }
}
