package com.belviza.tvlive2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.belviza.tvlive2.receiver.NetworkConnectionReceiver;
import com.ralredor.tvlive2.app.LiveApplication;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The VOD screen plays the streams it is given; back asks once, then the second back closes it
 * and keeps the title so that watching it again goes on where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VodPlayActivityTest {

    @Test
    public void secondBackClosesAndKeepsTheTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayActivity.class);
        intent.putExtra("NAME", "Film");
        intent.putExtra("PLAY_STREAM", new String[] {"http://example.com/film.mp4"});
        VodPlayActivity activity = Robolectric.buildActivity(VodPlayActivity.class, intent).setup().get();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        assertEquals("Film", activity.getSharedPreferences("VOD_XML", Context.MODE_PRIVATE)
                .getString("LAST_NAME", null));
    }

    /** The player's buffering notice is no failure: the stream plays on, not the next one. */
    @Test
    public void bufferingKeepsTheStream() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayActivity.class);
        intent.putExtra("NAME", "Film");
        intent.putExtra("PLAY_STREAM", new String[] {"http://example.com/a.mp4", "http://example.com/b.mp4"});
        VodPlayActivity activity = Robolectric.buildActivity(VodPlayActivity.class, intent).setup().get();

        activity.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals("http://example.com/a.mp4", activity.currentUrl);
    }

    @Test
    public void networkLossWhileWatchingIsShown() {
        Context app = RuntimeEnvironment.getApplication();
        Context previous = LiveApplication.appContext;
        LiveApplication.appContext = app;
        try {
            checkNetworkLoss(app);
        } finally {
            LiveApplication.appContext = previous;
        }
    }

    private void checkNetworkLoss(Context app) {
        Intent intent = new Intent(app, VodPlayActivity.class);
        intent.putExtra("NAME", "Film");
        intent.putExtra("PLAY_STREAM", new String[] {"http://example.com/film.mp4"});
        Robolectric.buildActivity(VodPlayActivity.class, intent).setup();

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof NetworkConnectionReceiver) {
                wrapper.getBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        View text = toast.getChildAt(toast.getChildCount() - 1);
        assertEquals(app.getString(com.belviza.tvlive2.R.string.toast_no_network), ((TextView) text).getText().toString());
    }
}
