package com.letv.leso.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.letv.leso.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * Play: an own-site video is resolved to its stream through the server (media id, stream link,
 * play service), and the player plays the stream address with web_play_url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class WebPlayRedirectionActivityTest {

    @After
    public void stopServer() {
        LesoScreens.stopServer();
    }

    @Test
    public void resolvesTheVideosStreamAndPlaysIt() throws Exception {
        LesoScreens.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPlayRedirectionActivity.class);
        intent.putExtra("web_play_name", "Mountain Road");
        intent.putExtra("web_play_website", "letv");
        intent.putExtra("web_play_mms_id", "m10001");
        final WebPlayRedirectionActivity redirection = Robolectric.buildActivity(WebPlayRedirectionActivity.class, intent).setup().get();

        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        LesoScreens.await(() -> redirection.isFinishing());
        Intent play = shadowOf(redirection).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        String stream = play.getStringExtra("web_play_url");
        assertTrue(stream, stream.endsWith("/leso/cdn/m10001/index.m3u8"));

        PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        WebView webView = (WebView) player.findViewById(R.id.webview);
        assertEquals(stream, shadowOf(webView).getLastLoadedUrl());
    }
}
