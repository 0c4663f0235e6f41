package com.belviza.tvlive2.cleardefine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.VideoView;

import com.belviza.base.util.FileUtils;
import com.belviza.tvlive2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Cleaning the user's channels tries each stream in turn and keeps only those that play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelCleanDialogFragmentTest {

    @Test
    public void keepsOnlyChannelsThatPlay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(FileUtils.getInternalDir(activity, "channel"), "user_defined_channel.data");
        FileOutputStream out = new FileOutputStream(file);
        out.write("Good,http://example.com/good\nBad,http://example.com/bad\n".getBytes("UTF-8"));
        out.close();

        ChannelCleanDialogFragment dialog = ChannelCleanDialogFragment.getInstance();
        dialog.show(activity.getFragmentManager(), "clean");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowVideoView video = shadowOf((VideoView) dialog.getView().findViewById(R.id.vp_clean_channel));
        assertEquals("http://example.com/good", video.getVideoPath());
        video.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://example.com/bad", video.getVideoPath());
        video.getOnErrorListener().onError(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Good,http://example.com/good\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
