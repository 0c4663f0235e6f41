package app.core;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.ralredor.standin.StandIns;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.home.ProgramStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.ralredor.tvlive2.home.ProgramStart.run;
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

    @Test
    public void splashEnvelope_showsInTheRightAdLayerAfterItsDelay() throws Exception {
        // the program's start: the launcher's splash, then the live screen it opens
        controller = ProgramStart.openLiveScreen(app);
        long opened = SystemClock.uptimeMillis();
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
