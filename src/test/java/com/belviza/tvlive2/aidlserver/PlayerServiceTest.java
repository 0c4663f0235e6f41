package com.belviza.tvlive2.aidlserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralredor.standin.StandIns;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The older AIDL player, bound by another app (action com.aidl.player.service) while nothing plays:
 * startPlay with a live id starts the program (launch broadcast, splash, live screen) on that
 * channel, and the state and programme answers then tell the channel that plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class PlayerServiceTest {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        StandIns.stop();
    }

    @Test
    public void startPlayStartsOnTheAskedChannel_andStateAndProgramTellIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        StandIns.start(app);
        Intent bind = new Intent("com.aidl.player.service").setPackage(app.getPackageName());
        Player player = Player.Stub.asInterface(Robolectric.buildService(PlayerService.class, bind).create().get().onBind(bind));
        String state = player.getCurrentState();
        assertTrue(state, state.contains("\"state\":\"0\""));

        player.startPlay("{\"live\":{\"liveid\":\"cctv5\"}}");
        // the screens the program starts are opened as the system opens them
        boolean live = false;
        for (long end = System.currentTimeMillis() + 30000; !live && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screens.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                live = LiveVideoActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }
        assertTrue("the live screen did not open", live);
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        state = player.getCurrentState();
        assertTrue(state, state.contains("\"state\":\"1\"") && state.contains("\"liveid\":\"cctv5\""));
        String program = player.requestProgram();
        assertTrue(program, program.contains("\"id\":\"cctv5\",\"channelName\":\"CCTV-5 体育\""));
    }
}
