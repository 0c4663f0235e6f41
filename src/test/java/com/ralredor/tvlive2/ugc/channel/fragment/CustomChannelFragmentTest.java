package com.ralredor.tvlive2.ugc.channel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.core.CustomChannelManager;
import app.core.CustomConfig;
import app.core.LiveChannelManager;
import app.core.ViewFactoryInstaller;

/**
 * The custom channels page: its share entry opens the share panel, whose button creates a share
 * code led by the digit of what the channels hold (CCTV and satellite: 8) and keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class CustomChannelFragmentTest {

    @Test
    public void shareButton_createsTheCodeOnceAndShowsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ViewFactoryInstaller.getInstance(app).init();
        LiveChannelManager.instance.context = app;
        CustomChannelManager.getInstance(app).visibleChannels = Arrays.asList(
                ChannelGroupOuterClass.Channel.newBuilder().setId("c1").setName("CCTV-1").build(),
                ChannelGroupOuterClass.Channel.newBuilder().setId("c2").setName("湖南卫视").build());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomChannelFragment page = CustomChannelFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.shareChannelLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.shareContentLayout.getVisibility());
        page.shareButton.performClick();
        String code = CustomConfig.getInstance(app).getShareCode();
        assertTrue(code, code.matches("8\\d{5}"));
        assertEquals(code, page.shareButton.getText().toString());
        page.shareButton.performClick();
        assertEquals(code, CustomConfig.getInstance(app).getShareCode());
    }
}
