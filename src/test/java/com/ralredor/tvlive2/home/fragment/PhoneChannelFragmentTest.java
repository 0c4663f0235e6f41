package com.ralredor.tvlive2.home.fragment;

import static com.ralredor.tvlive2.home.ProgramStart.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.home.ProgramStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;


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

    @Test
    public void channelClick_playsTheChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        StandIns.start(app);
        controller = ProgramStart.openLiveScreen(app);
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
