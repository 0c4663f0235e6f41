package common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.ralredor.newlive.main.LiveApplication;

import shared.AppLogger;

/**
 * The newer screen's toasts, and the values of how the app was entered that the pay statistics
 * read (the start type and entrance).
 */
public class ToastUtils {
    public static boolean enabled = true;
    public static boolean showing;
    public static boolean bootMenuShown;
    private static Toast current;
    /**
     * 1 when the app was started a second time (from the background), else 0.
     */
    public static int startType;
    public static String entrance = "";
    public static String defaultFrom = "直播";
    /**
     * Where the last play was started from (the programme list, the menu ...).
     */
    public static String sourceTag = "";

    public static void show(String text) {
        show(LiveApplication.getInstance(), text);
    }

    public static void show(Context context, String text) {
        if (!enabled || context == null || text == null || text.isEmpty()) {
            return;
        }
        cancel();
        current = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        current.show();
    }

    public static void show(Context context, int textRes) {
        show(context, context.getString(textRes));
    }

    /**
     * A tip of the given colour for `seconds` seconds (0: the default time); the level orders
     * tips of different weight.
     */
    public static void showTip(Context context, String text, int color, int seconds, int level) {
        if (!enabled || context == null) {
            return;
        }
        cancel();
        current = Toast.makeText(context, text, seconds > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        current.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 80);
        current.show();
    }

    public static void showWithIcon(Context context, int textRes, int iconRes) {
        show(context, textRes);
    }

    public static boolean cancel() {
        if (current == null) {
            return false;
        }
        current.cancel();
        current = null;
        return true;
    }

    public static void trace(String text) {
        AppLogger.info("ToastUtils", text);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setShowing(boolean value) {
        showing = value;
    }

    public static void setBootMenuShown(boolean value) {
        bootMenuShown = value;
    }

    public static void reset() {
        enabled = true;
        showing = false;
        bootMenuShown = false;
    }

    public static int getStartType() {
        return startType;
    }

    public static String getEntrance() {
        return entrance;
    }

    public static String getDefaultFrom() {
        return defaultFrom;
    }
}
