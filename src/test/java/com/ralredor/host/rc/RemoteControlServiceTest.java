package com.ralredor.host.rc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import com.ralredor.tvlive2.rpc.IntentService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Another app binds the remote control and calls nextChannel: the call becomes the IntentService
 * action, which reaches the live screen as its ACTION_PLAYER broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteControlServiceTest {

    @Test
    public void nextChannelReachesTheLiveScreen() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("ACTION_PLAYER"));
        IBinder binder = Robolectric.buildService(RemoteControlService.class).create().get().onBind(new Intent());

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.ralredor.host.rc.IRemoteControl");
        binder.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(0, reply.readInt());

        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(IntentService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.ralredor.tvlive2.player.NextChannel", started.getAction());
        Robolectric.buildService(IntentService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("ACTION_NEXT_CHANNEL", received.get(0).getStringExtra("ACTION_NAME"));
    }
}
