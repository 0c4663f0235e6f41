package com.ralredor.tvlive2.ugc.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralredor.standin.ApiServer;
import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.ugc.entity.ShareCodeFileInfo;
import com.ralredor.tvlive2.app.LiveApplication;
import com.ralredor.tvlive2.home.fragment.CommonDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.ChannelItem2;
import app.core.CustomChannelManager;
import app.core.ShareCodeHelper;
import app.core.UserDefinedUtils;

/**
 * The live screen's add question for a share code (UgcChannelDialogs -> ChannelDialogs): "keep"
 * downloads the code's channels and adds them to the user's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-tvdpi")
public class ChannelDialogsTest {

    @After
    public void tearDown() throws Exception {
        StandIns.stop();
    }

    @Test
    public void keepAddsTheSharedChannelsToTheUsersOwn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Context app = activity.getApplicationContext();
        LiveApplication.appContext = app;
        ApiServer server = StandIns.start(app);
        File own = UserDefinedUtils.getChannelFile(app);
        UserDefinedUtils.saveChannels(new ArrayList<>(Arrays.asList(
                UserDefinedUtils.parseChannelLine("Mine,http://h/mine,1"),
                UserDefinedUtils.parseChannelLine("Mine2,http://h/mine2,1"))), own);

        ShareCodeHelper pending = new ShareCodeHelper(app);
        pending.shareCode = "802416";
        pending.fileInfo = new ShareCodeFileInfo();
        pending.fileInfo.code = "802416";
        pending.fileInfo.fileUrl = server.url() + "/share/802416";
        pending.fileInfo.fileSize = 100;
        CustomChannelManager.getInstance(app).remoteFetcher = pending;

        FragmentManager manager = activity.getSupportFragmentManager();
        ChannelDialogs.showShareCodeDialog("802416", 1, manager);
        ShadowLooper.idleMainLooper();
        CommonDialogFragment ask = null;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof CommonDialogFragment) {
                ask = (CommonDialogFragment) fragment;
            }
        }
        ask.getDialog().findViewById(com.belviza.tvlive2.R.id.btn_positive_common).performClick();

        List<String> names = new ArrayList<>();
        for (int i = 0; i < 200 && names.size() <= 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            names.clear();
            List<ChannelItem2> saved = UserDefinedUtils.readChannelFile(own);
            for (ChannelItem2 channel : saved == null ? new ArrayList<ChannelItem2>() : saved) {
                names.add(channel.name);
            }
        }
        assertTrue(names.toString(), names.contains("Mine") && names.contains("Mine2"));
        assertEquals(names.toString(), 5, names.size());
    }
}
