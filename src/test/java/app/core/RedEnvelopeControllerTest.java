package app.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.standin.StandIns;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The red envelope of the server (stubs/com/ralredor/standin/data/config.json: redPack, delay 30 s,
 * countdown 15 s): asked for by the splash, shown by the live screen in its right-ad layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class RedEnvelopeControllerTest {

    private Application app;
    private ActivityController<LiveVideoActivity> controller;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIns.start(app);
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        StandIns.stop();
    }

    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void splashEnvelope_showsInTheRightAdLayerAfterItsDelay() throws Exception {
        // the program's start: the launcher's splash, then the live screen it opens
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String splash = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        ActivityController<? extends Activity> first = Robolectric.buildActivity(Class.forName(splash).asSubclass(Activity.class), main.setClassName(app, splash)).setup();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            run(100);
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && !LiveVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = null;
            }
        }
        assertNotNull("the splash did not open the live screen", next);
        first.pause().stop().destroy();
        long opened = SystemClock.uptimeMillis();
        controller = Robolectric.buildActivity(LiveVideoActivity.class, next).setup();
        run(3000);
        assertEquals(2, RedEnvelopeController.redEnvelopeInfo.getRewardsType());
        RelativeLayout layer = controller.get().findViewById(R.id.relative_right_ad_container);
        assertNull("shown before its delay", layer.findViewById(R.id.linear_btn));

        for (int i = 0; i < 40 && layer.findViewById(R.id.linear_btn) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View button = layer.findViewById(R.id.linear_btn);
        assertNotNull("the envelope did not show", button);
        assertTrue(SystemClock.uptimeMillis() - opened >= 30000);
        assertTrue(button.isShown() && button.hasFocus());
        TextView countDown = layer.findViewById(R.id.tv_count_down);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertTrue(countDown.getText().toString(), Integer.parseInt(countDown.getText().toString()) >= 14);
    }
}
