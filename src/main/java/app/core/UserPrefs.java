/*
 * Wraps the private USER_INFO preferences with one shared editor. It stores a code, a user id,
 * per-id tickets under ticket_ plus the id, and an exclusive equity time. Each write is applied
 * asynchronously.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs
{

    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;


    public UserPrefs(Context context)
    {
        prefs = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void clearCode()
    {
        // The code is read first so it survives the clear: everything else in USER_INFO is wiped,
        // and then the code is written back.
        String code = prefs.getString("code", "");
        editor.clear().apply();
        saveCode(code);
    }

    public void saveCode(String code)
    {
        if (editor == null)
        {
            return;
        }
        editor.putString("code", code).apply();
    }

    public String getUserId()
    {
        if (prefs == null)
        {
            return "";
        }
        return prefs.getString("user_id", "");
    }


    public void saveTicket(String ticket, String id)
    {
        if (editor == null)
        {
            return;
        }

        if (id == null)
        {
            // A null id is stored under the bare ticket_ key, which is the same key getTicket
            // reads for a null id.
            id = "";
        }

        editor.putString("ticket_" + id, ticket).apply();
    }

    public String getTicket(String id)
    {

        if (prefs == null)
        {
            return "";
        }
        if (id == null)
        {
            id = "";
        }

        return prefs.getString("ticket_" + id, "");
    }



    public void saveExclusiveEquityTime(long time)
    {
        // Negative times are dropped without writing anything.
        if (editor != null&&time>=0)
        {
            editor.putLong("exclusive_equity_time", time).apply();
        }
    }
}
