package com.ralredor.tvcore.discovery.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ralredor.standin.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AlbumLoginCallback;
import app.core.AlbumMenuCallback;
import app.core.LoginDialogHelper;
import app.core.PlayerCallback;

/**
 * The album with no pictures shows the login QR; OK leaves it: the menu hides and the album waits
 * for the login, which, once told, refreshes the login info of the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPicNoDataViewTest {

    @After
    public void tearDown() throws Exception {
        StandIns.stop();
    }

    @Test
    public void showsTheQrAndWaitsForTheLoginOnExit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandIns.start(activity.getApplication());
        final int[] hidden = new int[1];
        final int[] refreshed = new int[1];
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed[0]++;
            }
        }, new IntentFilter("com.ralredor.base.actoin.REFRESH_LOGIN_INFO"));

        AlbumPicNoDataView view = new AlbumPicNoDataView(activity);
        view.setData(null, null, new AlbumMenuCallback() {
            @Override
            public void hideMenu() {
                hidden[0]++;
            }
        });
        view.showQrCode(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertNotNull(view.qrImageView.getDrawable());

        view.onExit();
        assertEquals(1, hidden[0]);
        PlayerCallback waiting = LoginDialogHelper.instance.callback;
        assertTrue(waiting instanceof AlbumLoginCallback);
        waiting.onEvent(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshed[0]);
    }
}
