package com.ralrebex.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralrebex.device.DeviceDataManager;
import com.ralrebex.localserver.client.LocalClient;
import com.ralrebex.localserver.client.NettyClientListener;
import com.ralrebex.localserver.msg.MsgProcessForClient;
import com.ralrebex.localserver.msg.protobuf.AppSocketProto;
import com.ralrebex.localserver.server.NettyServer;
import com.ralrebex.localserver.status.MasterState;
import com.ralrebex.protobuf.ByteString;
import com.ralrebex.sdk.common.socket.SocketManager;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.netty.channel.Channel;

/**
 * The local server: the device id that another app shares by broadcast makes this app serve on
 * 127.0.0.1, and a client of that server gets the id in its answer to the auth message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PirloTest {

    @After
    public void tearDown() {
        SocketManager.getInstance().release();
    }

    @Test
    public void clientGetsTheSharedDeviceIdFromTheServingApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SocketManager.getInstance().init(context, 1001, false);

        long sharedId = 0x12345678004a5b6cL;
        Intent share = new Intent("com.ralrebex.localserver");
        share.putExtra("type", 1);
        share.putExtra("appid", 777);
        share.putExtra("id", sharedId);
        share.putExtra("time", 1000L);
        share.putExtra("valid", true);
        context.sendBroadcast(share);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sharedId, DeviceDataManager.getInstance().getDeviceId());

        // the id is checked a minute after init; with a valid id the app starts serving
        shadowOf(Pirlo.getInstance().mHandlerThread.getLooper()).idleFor(Duration.ofMinutes(1));
        for (int i = 0; i < 200 && !(NettyServer.getInstance().isRunning() && MasterState.getInstance().state == 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, MasterState.getInstance().state);

        final BlockingQueue<AppSocketProto.AppSocket> answers = new LinkedBlockingQueue<>();
        final LocalClient client = new LocalClient.ClientBuilder()
                .setHost("127.0.0.1")
                .setPort(Pirlo.getInstance().mPort)
                .setAppId(42)
                .build();
        client.setListener(new NettyClientListener() {
            @Override
            public void onClientConnectChanged(int connectCode, int appId, Channel channel) {
                if (connectCode == 1) {
                    client.send(MsgProcessForClient.packForInner(1, 0, false, 42, ByteString.copyFromUtf8("123456")));
                }
            }

            @Override
            public void onMessageResponseClient(AppSocketProto.AppSocket appSocket) {
                answers.add(appSocket);
            }

            @Override
            public void sendHeartBeat2Commander() {
            }
        });
        client.connect();
        AppSocketProto.AppSocket answer = answers.poll(10, TimeUnit.SECONDS);
        client.disconnect();

        assertNotNull("no answer from the local server", answer);
        assertEquals(1, answer.getMessageType());
        assertEquals("214365", answer.getData().toStringUtf8());
        assertEquals(sharedId, answer.getDeviceId());
        assertTrue(answer.getDeviceIdValid());
    }
}
