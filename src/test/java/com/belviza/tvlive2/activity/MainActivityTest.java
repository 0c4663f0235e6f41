package com.belviza.tvlive2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.belviza.base.util.FileUtils;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ChannelCategory;
import com.belviza.tvlive2.ui.MenuView;
import com.belviza.tvlive2.util.ChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The older version's live screen: its start screen WelcomeActivity loads the channel list and opens
 * it; OK opens the menu on the channel list, and choosing a channel there makes it the playing one
 * and closes the menu. The screen loads the LetV "linkshell"
 * native library, which is not here: its package is instrumented, so that the host leaves the
 * load out and the native calls answer nothing (the test's plain streams don't use them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.belviza.tvlive2.activity")
public class MainActivityTest {

    private static Channel channel(String id, String name) {
        Channel channel = new Channel();
        channel.id = id;
        channel.name = name;
        channel.url = "http://127.0.0.1:9/" + id + ".m3u8";
        return channel;
    }

    @Test
    public void okOpensMenuAndChoosingAChannelPlaysIt() {
        ChannelCategory all = new ChannelCategory();
        all.chineseName = "All";
        all.englishName = "All";
        all.channels = new ArrayList<Channel>();
        all.channels.add(channel("cctv1", "News"));
        all.channels.add(channel("cctv5", "Sports"));
        ArrayList<ChannelCategory> categories = new ArrayList<ChannelCategory>();
        categories.add(all);
        ChannelManager manager = ChannelManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.setCategories(categories);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MenuView menu = activity.findViewById(R.id.menu_main);
        assertEquals(View.GONE, menu.getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.getVisibility());
        ListView channels = menu.findViewById(R.id.lv_main_channel_second_level);
        assertEquals(2, channels.getAdapter().getCount());

        channels.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cctv5", manager.getCurrentChannel().id);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void welcomeLoadsTheUsbChannelsAndOkOpensTheMenuOnThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what a USB stick's channel.txt leaves (UsbService)
        File data = new File(FileUtils.getInternalDir(app, "channel"), "user_defined_channel.data");
        FileWriter out = new FileWriter(data);
        out.write("CCTV-1,http://127.0.0.1:9/cctv1.m3u8\nCCTV-5,http://127.0.0.1:9/cctv5.m3u8\n");
        out.close();

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        MenuView menu = activity.findViewById(R.id.menu_main);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ListView channels = menu.findViewById(R.id.lv_main_channel_second_level);
        assertEquals(2, channels.getAdapter().getCount());
    }
}
