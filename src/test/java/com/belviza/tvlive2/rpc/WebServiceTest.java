package com.belviza.tvlive2.rpc;

import static com.ralredor.tvlive2.home.ProgramStart.run;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.ralredor.standin.StandIns;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.home.ProgramStart;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone remote control: with the live screen playing (opened by the splash, server and player
 * stand-ins running), the web service on port 4000 answers getChannelList with the screen's
 * channels and numbers, getCurrentChannel with the playing one, and changeChannel switches the
 * screen to the channel of that number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class WebServiceTest {

    private ServiceController<WebService> controller;
    private ActivityController<LiveVideoActivity> screen;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        StandIns.stop();
    }

    private static String get(String command, String params) throws Exception {
        URL url = new URL("http://127.0.0.1:4000/" + command + "?params=" + URLEncoder.encode(params, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    @Test
    public void answersTheLiveScreensChannelsAndSwitchesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        StandIns.start(app);
        // the launcher starts the splash, which loads the channels and opens the live screen
        screen = ProgramStart.openLiveScreen(app);
        run(6000);
        // the live screen's task runs
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, LiveVideoActivity.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        controller = Robolectric.buildService(WebService.class).create().startCommand(0, 1);

        String list = get("getChannelList", "{}");
        assertTrue(list, list.contains("\"retcode\":4000")
                && list.contains("{\"channel_num\":22,\"channel_id\":\"hunan\",\"channel_name\":\"湖南卫视\"}"));
        String current = get("getCurrentChannel", "{}");
        assertTrue(current, current.contains("\"channel_id\":\"cctv1\""));

        // the number from the list plays that channel on the screen
        assertTrue(get("changeChannel", "{\"channel_num\":\"22\"}").contains("\"retcode\":4000"));
        run(3000);
        current = get("getCurrentChannel", "{}");
        assertTrue(current, current.contains("\"retcode\":4000") && current.contains("\"channel_id\":\"hunan\""));

        // a number the remote can't dial and an unknown command are refused
        assertTrue(get("changeChannel", "{\"channel_num\":\"x1\"}").contains("\"retcode\":4002"));
        assertTrue(get("rebootTv", "{}").contains("\"retcode\":4003"));
    }
}
