package common;

import android.content.Context;
import android.widget.Toast;

/**
 * A short notice with an icon.
 */
public class NoticeUtils {
    public static void show(Context context, int textRes, int iconRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
