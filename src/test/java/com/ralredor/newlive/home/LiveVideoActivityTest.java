package com.ralredor.newlive.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralredor.standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import shared.PlayerController;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer version's live screen, opened by an Intent once the program has started (the splash
 * loaded the channel list from the server stand-in): it plays the first channel's stream through
 * the decoder plugin stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class LiveVideoActivityTest {

    private Application app;
    private ActivityController<LiveVideoActivity> controller;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIns.start(app);
        // A TV box on Wi-Fi (on mobile data the screen first asks about the traffic).
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
    public void opensAndPlaysTheFirstChannel() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String splash = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        ActivityController<? extends Activity> first = Robolectric.buildActivity(Class.forName(splash).asSubclass(Activity.class), main.setClassName(app, splash)).setup();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            run(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the splash did not hand over", next);
        first.pause().stop().destroy();

        controller = Robolectric.buildActivity(LiveVideoActivity.class, new Intent(app, LiveVideoActivity.class)).setup();
        run(6000);
        assertNotNull("no channel played", PlayerController.getCurrentChannel());
        assertEquals("cctv1", PlayerController.getCurrentChannel().getId());
        IjkMediaPlayer ijk = (IjkMediaPlayer) controller.get().getPlayerHelper().playerControl.playerView.videoView.player;
        assertNotNull("the player was not started", ijk);
        MediaPlayer player = ijk.mediaPlayer;
        DataSource source = shadowOf(player).getDataSource();
        String url = source == null ? null : (String) ReflectionHelpers.getField(source, "dataSource");
        assertTrue(String.valueOf(url), url != null && url.contains("/cctv1/"));
    }
}
