package app.core;

import android.view.View;
import android.webkit.WebView;

/**
 * Web view checks.
 */
public class SafeWebView {

    public static boolean isWebView(View view) {
        return view instanceof WebView;
    }
}
