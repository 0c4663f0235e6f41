package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.belviza.tvlive2.activity.ThirdLauncherSplashActivity;
import com.ralredor.tvcore.status.StatusManager;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import org.junit.After;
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
 * A launcher asks for a channel by name: with no name nothing happens; while the live screen is not
 * running the app is started with the launcher's extras; while it runs in the background it is
 * brought forward and told the name and data source (the outdated source swapped for the new one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayChannelCommandTest {

    @After
    public void tearDown() {
        StatusManager.setActive(false);
    }

    @Test
    public void playsTheChannelNamedByTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> playerActions = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                playerActions.add(intent);
            }
        }, new IntentFilter("ACTION_PLAYER"));
        String action = "com.belviza.tvlive2.PlayChannelName";

        Robolectric.buildActivity(ThirdLauncherSplashActivity.class, new Intent(action)).setup();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(playerActions.isEmpty());

        Intent cold = new Intent(action).putExtra("channel_name", "CCTV-5").putExtra("from", "com.other.launcher");
        Robolectric.buildActivity(ThirdLauncherSplashActivity.class, cold).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName(), started.getPackage() != null ? started.getPackage() : started.getComponent().getPackageName());
        assertEquals("CCTV-5", started.getStringExtra("channel_name"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShadowLooper.idleMainLooper();
        assertTrue(playerActions.isEmpty());

        StatusManager.setActive(true);
        Intent warm = new Intent(action).putExtra("channel_name", "CCTV-1")
                .putExtra("data_source", "http://old-cdn.example/3rd.json");
        Robolectric.buildActivity(ThirdLauncherSplashActivity.class, warm).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(LiveVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, playerActions.size());
        Intent told = playerActions.get(0);
        assertEquals("ACTION_PLAY_CHANNEL_NAME", told.getStringExtra("ACTION_NAME"));
        assertEquals("CCTV-1", told.getStringExtra("CHANGE_CHANNEL_NAME"));
        assertEquals("http://cdn.example/tvlive/apk/json/3rd.json", told.getStringExtra("PLAYER_ACTIVITY_DATA_SOURCE_INTENT_KEY"));
    }
}
