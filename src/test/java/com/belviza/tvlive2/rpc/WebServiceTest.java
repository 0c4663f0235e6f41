package com.belviza.tvlive2.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ChannelCategory;
import com.belviza.tvlive2.util.ChannelManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The phone remote control: the web service on port 4000 answers getChannelList with the channel
 * list, and changeChannel reaches the open live screen as an ACTION_PLAYER broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServiceTest {

    private ServiceController<WebService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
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

    private static Channel channel(String id, String name) {
        Channel channel = new Channel();
        channel.id = id;
        channel.name = name;
        return channel;
    }

    @Test
    public void answersChannelListAndSwitchesChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChannelCategory category = new ChannelCategory();
        category.channels = new ArrayList<Channel>();
        category.channels.add(channel("cctv1", "CCTV-1"));
        category.channels.add(channel("cctv2", "CCTV-2"));
        ArrayList<ChannelCategory> categories = new ArrayList<ChannelCategory>();
        categories.add(category);
        ChannelManager.getInstance().init(context);
        ChannelManager.getInstance().setCategories(categories);

        // the live screen is open: a task of this app runs
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, "com.ralredor.tvlive2.home.LiveVideoActivity");
        task.topActivity = task.baseActivity;
        List<ActivityManager.RunningTaskInfo> tasks = Collections.singletonList(task);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
        final List<Intent> received = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("ACTION_PLAYER"));

        controller = Robolectric.buildService(WebService.class).create().startCommand(0, 1);

        String list = get("getChannelList", "{}");
        assertTrue(list, list.contains("\"retcode\":4000"));
        assertTrue(list, list.contains("\"channel_num\":2") && list.contains("CCTV-2"));

        assertTrue(get("changeChannel", "{\"channel_num\":\"2\"}").contains("\"retcode\":4000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("ACTION_CHANGE_CHANNEL", received.get(0).getStringExtra("ACTION_NAME"));
        assertEquals("2", received.get(0).getStringExtra("CHANGE_CHANNEL_NUM"));

        // a number the remote can't dial and an unknown command are refused
        assertTrue(get("changeChannel", "{\"channel_num\":\"x1\"}").contains("\"retcode\":4002"));
        assertTrue(get("rebootTv", "{}").contains("\"retcode\":4003"));
    }
}
