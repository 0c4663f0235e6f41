package common;

import android.content.Context;
import android.widget.Toast;

/**
 * A short text tip.
 */
public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
