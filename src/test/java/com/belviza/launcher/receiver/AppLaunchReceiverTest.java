package com.belviza.launcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belviza.tvlive2.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A launch request naming this app starts its splash screen with the request's extras; one
 * naming another app is ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLaunchReceiverTest {

    @Test
    public void launchRequestForThisAppStartsIt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent other = new Intent("com.belviza.tvlive2.action.LAUNCH_APP").putExtra("app_package", "com.example.other");
        new AppLaunchReceiver().onReceive(app, other);
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent request = new Intent("com.belviza.tvlive2.action.LAUNCH_APP")
                .putExtra("app_package", app.getPackageName())
                .putExtra("channel_num", 5);
        new AppLaunchReceiver().onReceive(app, request);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("channel_num", 0));
    }
}
