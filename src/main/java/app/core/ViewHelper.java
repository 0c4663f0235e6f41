package app.core;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

/**
 * The event hooks that the click, focus and dialog listeners call before their own work: each
 * click or focus change is logged with the view's id name. loadUrl loads the page in the web view.
 */
public final class ViewHelper {

    private static final String TAG = "ViewHelper";

    public static void trackClick(View view) {
        record("click", view);
    }

    public static void onViewClicked(View view) {
        record("click", view);
    }

    public static void handleClick(View view) {
        record("click", view);
    }

    public static void onClickEvent(View view) {
        record("click", view);
    }

    public static void recordClick(View view) {
        record("click", view);
    }

    public static void trackViewClick(View view) {
        record("click", view);
    }

    public static void markClicked(View view) {
        record("click", view);
    }

    public static void debounce(View view) {
        record("click", view);
    }

    public static void onFocusChanged(View view) {
        record("focus", view);
    }

    public static void trackFocusChange(View view) {
        record("focus", view);
    }

    public static void trackFocus(View view) {
        record("focus", view);
    }

    public static void resetFocus(View view) {
        record("focus", view);
    }

    public static void onFocusEvent(View view) {
        record("focus", view);
    }

    public static void onFocused(View view) {
        record("focus", view);
    }

    public static void applyFocusEffect(View view) {
        record("focus", view);
    }

    public static void clearFocus(View view) {
        record("focus", view);
    }

    public static void markFocusChanged(View view) {
        record("focus", view);
    }

    public static void handleDialogClick(DialogInterface dialog, int which) {
        Log.v(TAG, "dialog click " + which);
    }

    public static void trackDialogClick(DialogInterface dialog, int which) {
        Log.v(TAG, "dialog click " + which);
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    private static void record(String event, View view) {
        if (view == null) {
            return;
        }
        String name;
        try {
            name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            name = String.valueOf(view.getId());
        }
        Log.v(TAG, event + " " + name);
    }
}
