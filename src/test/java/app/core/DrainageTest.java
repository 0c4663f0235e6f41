package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.Drainage;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The drainage ad (an ad for another app): OK on an app that isn't installed downloads its apk
 * into the apk store, the dialog's bar shows the download, and the finished file is installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrainageTest {
    private static final byte[] APK = "an apk, byte for byte".getBytes();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            OutputStream out = exchange.getResponseBody();
            out.write(APK);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void okDownloadsTheAppWithProgressAndInstallsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApkCacheConfig.Builder builder = new ApkCacheConfig.Builder(app);
        builder.dir = new File(app.getFilesDir(), "tvlive_apk");
        builder.dir.mkdirs();
        builder.suffix = ".apk";
        builder.maxSize = 1 << 20;
        DrainageDownloader.getInstance().config = new ApkCacheConfig(builder);

        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(APK)));
        Map<String, String> value = new HashMap<>();
        value.put("apkUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
        value.put("apkName", "com.example.game");
        value.put("apkMD5", md5);
        value.put("apkSize", String.valueOf(APK.length));
        AdJump jump = new AdJump();
        jump.setType(AdJump.APK_JUMP);
        jump.setValue(value);
        Drainage drainage = new Drainage();
        drainage.setStartTime(0L);
        drainage.setEndTime(Long.MAX_VALUE);
        drainage.setDeviceMask(1 | 4);
        drainage.setJump(jump);

        DrainageManager manager = new DrainageManager(app);
        manager.show(Collections.singletonList(drainage), 0);
        assertNotNull(manager.drainageView);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        manager.drainageView.show(activity.getSupportFragmentManager(), "drainage");
        shadowOf(Looper.getMainLooper()).idle();
        DrainageView view = manager.drainageView;

        view.okButton.performClick();
        assertEquals(View.VISIBLE, view.progressBar.getVisibility());
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(new File(builder.dir, md5 + ".apk").getAbsolutePath(), install.getData().getPath());
        assertEquals(View.GONE, view.progressBar.getVisibility());
        assertFalse(manager.downloading);
    }

    @Test
    public void theActivityIsRecreatedWithTheDialogShownAndTheRebuiltDialogCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new DrainageView(new DrainageManager(controller.get())).show(controller.get().getSupportFragmentManager(), "drainage");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("drainage"));
    }
}
