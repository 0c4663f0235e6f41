package com.ralredor.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralredor.standin.AnalyticsServer;
import com.ralredor.standin.StandIns;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Events given to Moneyball are stored and, from the fifth on, sent as one batch to the analytics
 * service with the app's and the device's names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyballTest {

    @After
    public void stopServer() throws Exception {
        StandIns.stop();
    }

    @Test
    public void fiveEventsAreUploadedAsOneBatch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        StandIns.start(application);
        AnalyticsServer analytics = StandIns.analytics;
        Moneyball.init(application, "device9", "app-key", "market7");
        for (int i = 0; i < 5; i++) {
            Moneyball.onEvent("play", Collections.<String, Object>singletonMap("channel", "c" + i));
        }
        for (int i = 0; i < 100 && analytics.uploads.isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals(1, analytics.uploads.size());
        AnalyticsServer.Upload upload = analytics.uploads.get(0);
        JSONArray events = JSON.parseArray(upload.body);
        assertEquals(5, events.size());
        assertEquals("play", events.getJSONObject(0).getString("id"));
        assertEquals("app-key", upload.headers.getFirst("aid"));
        assertEquals("market7", upload.headers.getFirst("chan"));
        assertEquals("device9", upload.headers.getFirst("uuid"));
    }
}
