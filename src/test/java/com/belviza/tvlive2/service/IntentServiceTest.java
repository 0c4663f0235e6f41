package com.belviza.tvlive2.service;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Other apps' commands: ChangeChannel and NextChannel intents reach the open live screen as
 * ACTION_PLAYER broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentServiceTest {

    @Test
    public void forwardsChannelCommandsToTheLiveScreen() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, "com.ralredor.tvlive2.home.LiveVideoActivity");
        List<ActivityManager.RunningTaskInfo> tasks = Collections.singletonList(task);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
        final List<Intent> received = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("ACTION_PLAYER"));

        Intent change = new Intent("com.belviza.tvlive2.ChangeChannel");
        change.putExtra("channel_num", "12");
        Robolectric.buildService(IntentService.class, change).create().startCommand(0, 1);
        Robolectric.buildService(IntentService.class, new Intent("com.belviza.tvlive2.NextChannel"))
                .create().startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        assertEquals("ACTION_CHANGE_CHANNEL", received.get(0).getStringExtra("ACTION_NAME"));
        assertEquals("12", received.get(0).getStringExtra("CHANGE_CHANNEL_NUM"));
        assertEquals("ACTION_NEXT_CHANNEL", received.get(1).getStringExtra("ACTION_NAME"));
    }
}
