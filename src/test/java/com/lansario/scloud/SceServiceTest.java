package com.lansario.scloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;

import com.ralredor.standin.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app binds the SCE service: it checks the engine's update on the server, starts the engine
 * (not to be had here: version 0.0.1, no port), and sends the ready broadcast; SceManager, with
 * both the connection and the broadcast, lets the splash go on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceServiceTest {
    private int countDowns;

    @After
    public void stopServer() throws Exception {
        StandIns.stop();
    }

    @Test
    public void readyBroadcastAndConnectionLetTheSplashGoOn() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        StandIns.start(context);
        SceManager manager = SceManager.getInstance();
        manager.context = context;
        manager.splashPresenter = new SceManager.SplashListener() {
            @Override
            public void countDownSceUpdate() {
                countDowns++;
            }
        };
        manager.readyReceiver = manager.new SceReadyBroadcastReceiver();
        context.registerReceiver(manager.readyReceiver, new IntentFilter("com.lansario.sce.action.sce_ready"));

        Intent intent = new Intent(context, SceService.class).putExtra("sce_param", "app_id=1&uuid=u1");
        IBinder binder = Robolectric.buildService(SceService.class, intent).create().get().onBind(intent);
        manager.new SceServiceConnection().onServiceConnected(new ComponentName(context, SceService.class), binder);
        for (int i = 0; i < 100 && countDowns == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, countDowns);
        assertEquals("0.0.1", manager.getServiceVersion());
        assertFalse(manager.sceService.isReady());
        assertEquals(0L, manager.sceService.getServicePort());
    }
}
