package com.belviza.tvlive2.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belviza.tvlive2.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * After the box boots, the app starts on its splash screen only when the user turned AUTO_BOOT on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootBroadcastReceiverTest {

    @Test
    public void bootStartsTheAppOnlyWithAutoBoot() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        new BootBroadcastReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedActivity());

        app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putBoolean("AUTO_BOOT", true).commit();
        new BootBroadcastReceiver().onReceive(app, boot);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
