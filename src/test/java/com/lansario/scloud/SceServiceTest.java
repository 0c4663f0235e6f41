package com.lansario.scloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Looper;

import com.ralredor.standin.StandIns;
import com.sun.net.httpserver.HttpServer;

import app.core.UpgradeChecker;
import app.core.UpgradeTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;

/**
 * The app binds the SCE service: it checks the engine's update on the server, starts the engine
 * (not to be had here: version 0.0.1, no port), and sends the ready broadcast; SceManager, with
 * both the connection and the broadcast, lets the splash go on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceServiceTest {
    private int countDowns;

    @After
    public void stopServer() throws Exception {
        StandIns.stop();
    }

    @Test
    public void readyBroadcastAndConnectionLetTheSplashGoOn() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        StandIns.start(context);
        SceManager manager = SceManager.getInstance();
        manager.context = context;
        manager.splashPresenter = new SceManager.SplashListener() {
            @Override
            public void countDownSceUpdate() {
                countDowns++;
            }
        };
        manager.readyReceiver = manager.new SceReadyBroadcastReceiver();
        context.registerReceiver(manager.readyReceiver, new IntentFilter("com.lansario.sce.action.sce_ready"));

        Intent intent = new Intent(context, SceService.class).putExtra("sce_param", "app_id=1&uuid=u1");
        IBinder binder = Robolectric.buildService(SceService.class, intent).create().get().onBind(intent);
        manager.new SceServiceConnection().onServiceConnected(new ComponentName(context, SceService.class), binder);
        for (int i = 0; i < 100 && countDowns == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, countDowns);
        assertEquals("0.0.1", manager.getServiceVersion());
        assertFalse(manager.sceService.isReady());
        assertEquals(0L, manager.sceService.getServicePort());
    }

    @Test
    public void engineUpdateWithEmptyChecksumIsNotSaved() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] answer = ("{\"errCode\":0,\"data\":{\"verCode\":2,\"fileMd5\":\"\",\"fileType\":\"so\",\"fileUrl\":\""
                + base + "/libsce.so\"}}").getBytes();
        byte[] library = {1, 2, 3};
        server.createContext("/check", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.createContext("/libsce.so", exchange -> {
            exchange.sendResponseHeaders(200, library.length);
            exchange.getResponseBody().write(library);
            exchange.close();
        });
        server.start();
        UpgradeChecker checker = new UpgradeChecker();
        checker.updateUrl = base + "/check?module=sce";
        checker.installPath = context.getFilesDir().getPath();
        checker.prefs = context.getSharedPreferences("sce", Context.MODE_PRIVATE);
        try {
            new UpgradeTask(checker).run();
        } finally {
            server.stop(0);
        }

        assertFalse(new File(context.getFilesDir(), "libsce.so.upgrade").exists());
        assertEquals(0, checker.minVersion);
    }
}
