/*
 * Opens the private "PAY_INFO" preferences and keeps one shared editor; edits made through it
 * persist only after commit or apply.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PayInfoStore {


    public SharedPreferences preferences;


    public SharedPreferences.Editor editor;

    public PayInfoStore(Context context) {
        preferences = context.getSharedPreferences("PAY_INFO",Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

}
