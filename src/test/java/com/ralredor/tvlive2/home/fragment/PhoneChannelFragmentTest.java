package com.ralredor.tvlive2.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.home.LiveVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import app.core.BaseLiveController;

/**
 * The other version's channel panel (touch screens) on the live screen: it opens on the playing
 * channel's category, and a click on another channel of its list plays that channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class PhoneChannelFragmentTest {

    private ActivityController<LiveVideoActivity> controller;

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
    public void channelClick_playsTheChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        StandIns.start(app);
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
        controller = Robolectric.buildActivity(LiveVideoActivity.class, next).setup();
        run(6000);
        Channel playing = BaseLiveController.currentChannel;
        assertNotNull(playing);

        ChannelFragment panel = PhoneChannelFragment.refreshAd();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_main_menu_container, panel, "PhoneChannelFragment").commitNow();
        run(1500);

        ListView channels = panel.getView().findViewById(R.id.lv_channel_list);
        assertEquals(View.VISIBLE, channels.getVisibility());
        int position = -1;
        for (int i = 0; i < channels.getAdapter().getCount() && position < 0; i++) {
            Channel channel = (Channel) channels.getAdapter().getItem(i);
            if (channel != null && !channel.getId().equals(playing.getId()) && !channel.getId().endsWith("_tag")) {
                position = i;
            }
        }
        assertTrue("the playing channel's category lists no other channel", position >= 0);
        Channel chosen = (Channel) channels.getAdapter().getItem(position);
        channels.performItemClick(null, position, position);
        run(1000);
        assertNotSame(playing, BaseLiveController.currentChannel);
        assertEquals(chosen, BaseLiveController.currentChannel);
    }
}
