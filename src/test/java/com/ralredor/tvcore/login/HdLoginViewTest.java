package com.ralredor.tvcore.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralredor.standin.ApiServer;
import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import common.HdLogin;
import core.MemberManager;

/**
 * The HD channel login shows a login QR for the channel; once the phone scans it, the viewer is
 * signed in and the view's caller hears it for that channel.
 */
@RunWith(RobolectricTestRunner.class)
public class HdLoginViewTest {

    @After
    public void tearDown() throws Exception {
        StandIns.stop();
    }

    @Test
    public void showsTheQrAndReportsTheLogin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiServer server = StandIns.start(activity.getApplication());
        MemberManager.getInstance().init(activity, "test");
        ChannelGroupOuterClass.Channel channel = ChannelGroupOuterClass.Channel.newBuilder().setName("CCTV-1 HD").build();
        final ChannelGroupOuterClass.Channel[] signedIn = new ChannelGroupOuterClass.Channel[1];

        HdLoginView view = new HdLoginView(activity);
        view.show(channel, new HdLogin.Callback() {
            @Override
            public void onSuccess(ChannelGroupOuterClass.Channel c) {
                signedIn[0] = c;
            }
        });
        assertEquals("尽享CCTV-1 HD", view.channelText.getText().toString());
        for (int i = 0; i < 50 && view.qrImage.getDrawable() == null; i++) {
            run();
        }
        assertNotNull("no QR shown", view.qrImage.getDrawable());
        assertTrue(server.scan(MemberManager.getInstance().pollingTicket, "user-hd"));
        for (int i = 0; i < 60 && signedIn[0] == null; i++) {
            run();
        }
        assertSame(channel, signedIn[0]);
        assertEquals("user-hd", MemberManager.getInstance().getUserId());

        view.setVisibility(android.view.View.GONE);
        assertNull(view.callback);
    }

    @Test
    public void aViewHiddenBeforeItsQrArrivesSignsNobodyIn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiServer server = StandIns.start(activity.getApplication());
        MemberManager.getInstance().init(activity, "test");
        MemberManager.getInstance().pollingTicket = null;

        HdLoginView view = new HdLoginView(activity);
        view.show(ChannelGroupOuterClass.Channel.newBuilder().setName("CCTV-1 HD").build(), null);
        view.setVisibility(android.view.View.GONE);
        for (int i = 0; i < 50 && MemberManager.getInstance().pollingTicket == null; i++) {
            run();
        }
        assertTrue(server.scan(MemberManager.getInstance().pollingTicket, "user-hd"));
        for (int i = 0; i < 60; i++) {
            run();
        }
        assertEquals("", MemberManager.getInstance().getUserId());
        assertNull(view.qrImage.getDrawable());
    }

    private static void run() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
