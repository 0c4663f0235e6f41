package com.belviza.launcher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The splash plays its logo animation and ends once the update check has answered and the host's
 * data is ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashFragmentTest {

    public static class HostActivity extends Activity implements SplashListener {
        int finished;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }

        @Override
        public void onSplashFinished() {
            finished++;
        }
    }

    @Test
    public void splashEndsAfterUpdateCheckAndData() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        SplashFragment splash = new SplashFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content + 1, splash).commitNow();

        new ConfigLoadTask(splash).onError(new Exception("offline"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, host.finished);
        assertFalse(splash.isHidden());

        splash.onDataReady();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(host.finished >= 1);
    }
}
