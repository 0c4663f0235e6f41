package com.ralredor.tvcore.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralredor.tvcore.R;

import app.core.H5PlayerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web screen shows the page its "url" extra names; started without one it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityTest {

    @Test
    public void showsThePageOfItsUrlExtra() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "http://localhost/gift.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        FrameLayout content = activity.findViewById(R.id.fl_content);
        WebView page = (WebView) content.getChildAt(0);
        assertEquals("http://localhost/gift.html", shadowOf(page).getLastLoadedUrl());

        WebActivity empty = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aSecondPageDestroysTheFirstAndLeavingReleasesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://localhost/a.html");
        Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebView firstPage = H5PlayerHolder.getInstance().webView;
        Robolectric.buildActivity(WebActivity.class, intent).setup().destroy();
        assertTrue(shadowOf(firstPage).wasDestroyCalled());
        assertNull(H5PlayerHolder.getInstance().activity);
        assertNull(H5PlayerHolder.getInstance().container);
    }
}
