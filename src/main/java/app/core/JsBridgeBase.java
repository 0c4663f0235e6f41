package app.core;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * What a page's JavaScript may call on the app (added with addJavascriptInterface): key events,
 * the page's result, closing, and moving the focus.
 */
public abstract class JsBridgeBase {
    public final Context context;

    public JsBridgeBase(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public abstract void disFocus();

    @JavascriptInterface
    public abstract void exit();

    @JavascriptInterface
    public abstract void jump(String data);

    @JavascriptInterface
    public abstract void onKeyDown(String data);

    @JavascriptInterface
    public abstract void onKeyUp(String data);

    @JavascriptInterface
    public abstract void showSuccess();
}
