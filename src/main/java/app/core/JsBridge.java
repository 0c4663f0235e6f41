/*
 * JavaScript bridge for an H5 player page that acts on the hosting activity through a weak
 * reference to the player holder, so the bridge does not keep the holder reachable. exit and jump
 * finish the activity, jump first handing back the page's string as a result; showSuccess moves
 * input focus into the web view. The key and focus callbacks are no-ops.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class JsBridge extends JsBridgeBase {

    public WeakReference<H5PlayerHolder> hostRef;

    public JsBridge(Context context, H5PlayerHolder host) {
        super(context);
        this.hostRef = new WeakReference<>(host);
    }

    @Override // app.core.JsBridgeBase
    @JavascriptInterface
    public void disFocus() {
    }

    @Override // app.core.JsBridgeBase
    @JavascriptInterface
    public void exit() {
        Activity activity;
        WeakReference<H5PlayerHolder> weakReference = this.hostRef;
        // Does nothing if the holder has been collected or has no activity.
        if (weakReference != null && weakReference.get() != null && (activity = this.hostRef.get().activity) != null) {
            activity.finish();
        }
    }

    @Override // app.core.JsBridgeBase
    @JavascriptInterface
    public void jump(String str) {
        WeakReference<H5PlayerHolder> weakReference = this.hostRef;
        if (weakReference != null && weakReference.get() != null) {
            H5PlayerHolder host = this.hostRef.get();
            if (host.activity != null) {
                Intent intent = new Intent();
                intent.putExtra("data", str);
                // Result code 1 with the page's string under the "data" extra is delivered to the
                // caller once the activity finishes.
                host.activity.setResult(1, intent);
                Activity activity2 = host.activity;
                if (activity2 != null) {
                    activity2.finish();
                }
            }
        }
    }

    @Override // app.core.JsBridgeBase
    @JavascriptInterface
    public void onKeyDown(String str) {
    }

    @Override // app.core.JsBridgeBase
    @JavascriptInterface
    public void onKeyUp(String str) {
    }

    @Override // app.core.JsBridgeBase
    @JavascriptInterface
    public void showSuccess() {
        WeakReference<H5PlayerHolder> weakReference = this.hostRef;
        // Focus is moved only when something inside the container already holds focus, so the page
        // does not take focus while it is not active.
        if (weakReference != null && weakReference.get() != null && this.hostRef.get().webView != null && this.hostRef.get().container.findFocus() != null) {
            H5PlayerHolder host = this.hostRef.get();
            host.webView.requestFocus();
            host.webView.requestFocusFromTouch();
            try {
                // Calls the page's own requestFocus() function; any failure loading the script is
                // swallowed.
                ViewHelper.loadUrl(host.webView, "javascript:requestFocus()");
            } catch (Throwable unused) {
            }
        }
    }
}
