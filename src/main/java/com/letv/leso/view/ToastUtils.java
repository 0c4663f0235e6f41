package com.letv.leso.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the screens; a new toast replaces the one still showing.
 */
public final class ToastUtils {

    private static Toast current;

    private ToastUtils() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context.getApplicationContext(), text, duration);
        return current;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }
}
