package com.ralredor.tvcore.netdetect;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.ralredor.tvcore.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.ApiUrls;
import app.core.ScreenScaler;

/**
 * Network detection runs router, DNS and server steps and ends with the verdict and the buttons;
 * retry starts over. The server step asks the IP info API, which the API setting points at a
 * server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkDetectActivityTest {

    private static void waitForButtons(NetworkDetectActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (activity.retryButton.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void stepsEndWithTheVerdictAndRetryStartsOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (ScreenScaler.instance == null) {
            ScreenScaler.instance = new ScreenScaler(app);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/ip/info", exchange -> {
            byte[] body = "{}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ApiUrls.instance.init(app);
            ApiUrls.instance.prefs.edit().putString("ipInfo", "http://127.0.0.1:" + server.getAddress().getPort()).commit();

            NetworkDetectActivity activity = Robolectric.buildActivity(NetworkDetectActivity.class).setup().get();
            assertEquals(app.getString(R.string.network_router_checking), activity.resultText.getText().toString());
            waitForButtons(activity);
            assertEquals(app.getString(R.string.network_ok), activity.resultText.getText().toString());
            assertEquals(View.VISIBLE, activity.backButton.getVisibility());

            server.removeContext("/api/ip/info");
            activity.retryButton.performClick();
            assertEquals(View.GONE, activity.retryButton.getVisibility());
            waitForButtons(activity);
            assertEquals(app.getString(R.string.network_server_fail), activity.resultText.getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
