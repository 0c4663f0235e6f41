package com.belviza.tvlive2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ralredor.tvlive2.home.LiveVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A launcher sends a channel command to the splash: the live screen opens (with the command's
 * extras when it is not playing yet) or is told to switch; the splash itself closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdLauncherSplashActivityTest {

    @Test
    public void opensTheLiveScreenOrSwitchesIt() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> playerActions = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                playerActions.add(intent);
            }
        }, new IntentFilter("ACTION_PLAYER"));

        // a channel id while nothing plays: the app starts with the launcher's extras
        Intent byId = new Intent("com.belviza.tvlive2.PlayChannelId").putExtra("channel_id", "cctv5").putExtra("from", "com.other.launcher");
        ThirdLauncherSplashActivity splash = Robolectric.buildActivity(ThirdLauncherSplashActivity.class, byId).setup().get();
        assertTrue(splash.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cctv5", started.getStringExtra("channel_id"));

        // a channel number with the app in front: the live screen opens and is told the number
        Intent byNumber = new Intent("com.ralredor.tvlive2.player.ChangeChannel").putExtra("channel_num", "5");
        Robolectric.buildActivity(ThirdLauncherSplashActivity.class, byNumber).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(LiveVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ACTION_CHANGE_CHANNEL", playerActions.get(0).getStringExtra("ACTION_NAME"));
        assertEquals("5", playerActions.get(0).getStringExtra("CHANGE_CHANNEL_NUM"));
    }
}
