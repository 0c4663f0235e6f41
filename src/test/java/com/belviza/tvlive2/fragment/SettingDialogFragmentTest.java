package com.belviza.tvlive2.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ChannelCategory;
import com.belviza.tvlive2.manager.CurrentChannelHolder;
import com.belviza.tvlive2.util.ChannelManager;
import com.belviza.tvlive2.widget.SettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings of the playing channel: right on the source row plays the channel's next stream
 * (the ACTION_PLAYER broadcast to the live screen) and keeps that choice for the channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingDialogFragmentTest {

    @Test
    public void rightOnTheSourceRowPlaysTheNextStream() {
        Application app = RuntimeEnvironment.getApplication();
        Channel channel = new Channel();
        channel.id = "cctv1";
        channel.name = "News";
        channel.streams = new ArrayList<String>(Arrays.asList("http://127.0.0.1:9/a.m3u8", "http://127.0.0.1:9/b.m3u8"));
        channel.currentUrl = channel.streams.get(0);
        ChannelCategory all = new ChannelCategory();
        all.channels = new ArrayList<Channel>(Arrays.asList(channel));
        ChannelManager.getInstance().init(app);
        ChannelManager.getInstance().setCategories(new ArrayList<ChannelCategory>(Arrays.asList(all)));
        ChannelManager.getInstance().setCurrentChannel(channel);
        final List<Intent> sent = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("ACTION_PLAYER"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingDialogFragment dialog = SettingDialogFragment.getInstance(new CurrentChannelHolder(activity));
        dialog.show(activity.getFragmentManager(), "setting");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        SettingItemView source = dialog.getView().findViewById(R.id.siv_dialog_setting_stream);
        source.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals("ACTION_PLAY_URL", sent.get(0).getStringExtra("ACTION_NAME"));
        assertEquals("http://127.0.0.1:9/b.m3u8", sent.get(0).getStringExtra("CHANNEL_URL"));
        assertEquals("http://127.0.0.1:9/b.m3u8", new PrefStore("STREAM", app).getString("cctv1", ""));
    }
}
