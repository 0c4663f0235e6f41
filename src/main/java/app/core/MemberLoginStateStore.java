/*
 * Lazily created singleton that wraps a PrefStore on the private member_login_state_tip
 * preferences file; the context from the first getInstance call is the one kept.
 */
package app.core;

import android.content.Context;

public class MemberLoginStateStore
{

    /**
     * Declared volatile for the double-checked locking in getInstance.
     */
    public static volatile MemberLoginStateStore INSTANCE;
    public PrefStore prefs;

    public MemberLoginStateStore(Context context)
    {
        if (prefs == null)
        {
            prefs = new PrefStore(context, "member_login_state_tip", Context.MODE_PRIVATE);
        }
    }

    public static MemberLoginStateStore getInstance(Context context)
    {
        if (INSTANCE == null)
        {
            synchronized (MemberLoginStateStore.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new MemberLoginStateStore(context);
                }
            }
        }
        return INSTANCE;
    }

}
