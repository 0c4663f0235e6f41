/*
 * An activity that shows a web page from the "url" intent extra inside the fl_content container of
 * the activity_vip_tip layout, using the shared H5PlayerHolder. onResume and onStop forward to the
 * holder's web view, and onDestroy destroys it and clears the holder's references to this screen.
 */
package com.ralredor.tvcore.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ui.BaseActivity;

import app.core.H5PlayerHolder;

public class WebActivity extends BaseActivity {
    public static final int initialValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip_tip);
        FrameLayout frameContent = findViewById(R.id.fl_content);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        // The holder keeps this activity and container until onDestroy clears them.
        H5PlayerHolder.getInstance().load(this, frameContent, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        H5PlayerHolder h5Holder = H5PlayerHolder.getInstance();
        WebView webView = h5Holder.webView;
        // The web view is paused before it is destroyed, and the null checks cover a web view that
        // was never created.
        if (webView != null) {
            webView.onPause();
            h5Holder.webView.destroy();
            h5Holder.webView = null;
        }
        h5Holder.context = null;
        h5Holder.activity = null;
        h5Holder.container = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the web view again from the shared holder, because no reference is stored on the
        // activity itself.
        WebView webView = H5PlayerHolder.getInstance().webView;
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        WebView webView = H5PlayerHolder.getInstance().webView;
        if (webView != null) {
            webView.onPause();
        }
    }
}
