package com.belviza.tvlive2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.belviza.tvlive2.rpc.WebService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in host loads the plug-in (onPreLaunch: image loader, remote-control service) and opens
 * it (onLaunch: the live screen, with the host's extras).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveActivatorTest {

    @Test
    public void hostStartsThePlugin() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("umeng_key", "key");
        bundle.putString("app_version", "2.7.5");
        bundle.putInt("channel_num", 5);
        LiveActivator activator = new LiveActivator();

        activator.onPreLaunch(app, bundle);
        assertEquals("2.7.5", LiveActivator.APP_VERSION);
        assertTrue(ImageLoader.getInstance().isInited());
        List<String> services = new ArrayList<String>();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            services.add(service.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(WebService.class.getName()));

        activator.onLaunch(app, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("channel_num", 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
