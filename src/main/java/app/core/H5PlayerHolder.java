package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The one web page screen at a time: a WebView that fills the given container and shows a url.
 */
public class H5PlayerHolder {
    private static final H5PlayerHolder instance = new H5PlayerHolder();

    public Context context;
    public WebView webView;
    /**
     * The screen showing the page (null when it was loaded with another context) and the view
     * holding it; both are dropped when that screen is destroyed.
     */
    public Activity activity;
    public ViewGroup container;

    public static H5PlayerHolder getInstance() {
        return instance;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void load(Context context, ViewGroup container, String url) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.container = container;
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // links open in this view, not in a browser
        webView.setWebViewClient(new WebViewClient());
        container.removeAllViews();
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.requestFocus();
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
