package com.ralredor.tvcore.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppConfig;
import app.core.AppConfigManager;

/**
 * Boot: the boot broadcast starts BootService when auto start is on (and nothing when it is off);
 * the service launches the app once the network (here: the proxy the JVM setting names) answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootReceiverTest {

    @Test
    public void bootStartsTheServiceWhichLaunchesTheAppOnceTheNetworkAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfigManager.instance.init(app);
        // at boot no screen of the app has started
        AppConfig.isRegistered = false;
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        AppConfigManager.instance.liveConfigPrefs.editor.putBoolean("auto_start", false).commit();
        new BootReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        AppConfigManager.instance.liveConfigPrefs.editor.putBoolean("auto_start", true).commit();
        new BootReceiver().onReceive(app, boot);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(BootService.class.getName(), started.getComponent().getClassName());

        // the JVM's proxy setting points at this machine, where a socket answers the probe
        try (ServerSocket proxy = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            BootService.launched.set(false);
            BootService service = Robolectric.buildService(BootService.class, started).create().get();
            service.onStartCommand(started, 0, 1);
            Intent launch = null;
            long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
            while (launch == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                launch = shadowOf(app).getNextStartedActivity();
                if (launch == null) {
                    Thread.sleep(50);
                }
            }
            assertNotNull(launch);
            // launched by the first probe, not by the time-out after its failures
            assertEquals(1, service.retryCount);
            assertEquals("com.belviza.tvlive2.activity.SplashActivity", launch.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
