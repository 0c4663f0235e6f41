package common;

import android.content.Context;
import android.widget.Toast;

/**
 * A short tip.
 */
public class TipUtils {
    public static void showToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
