package app.core;

import android.annotation.SuppressLint;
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

    public static H5PlayerHolder getInstance() {
        return instance;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void load(Context context, ViewGroup container, String url) {
        this.context = context;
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
