package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.belviza.tvlive2.activity.SplashActivity;
import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the program takes from its server: at the start the splash keeps the cloud config (the boot
 * channel and the market blacklist), the hot channels and the device's coins; the update check of
 * an older install finds the server's version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartServerDataTest {
    private Application app;
    private ActivityController<SplashActivity> splash;

    @Before
    public void servers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIns.start(app);
        // a live screen's login listener left by an earlier test is no part of this start
        LoginManager.instance.loginListener = null;
    }

    @After
    public void stop() throws Exception {
        if (splash != null) {
            splash.pause().stop().destroy();
        }
        StandIns.stop();
    }

    @Test
    public void theStartKeepsCloudConfigHotChannelsAndCoins() throws Exception {
        AdMarketManager.instance.bootChannel = null;
        CoinManager.INSTANCE.coinInfo = null;
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        await(new Callable<Boolean>() {
            public Boolean call() {
                HotChannelInfo hot = HotInfoContainer.instance.hotChannels;
                return AdMarketManager.instance.bootChannel != null && CoinManager.INSTANCE.coinInfo != null
                        && hot != null && hot.data != null;
            }
        });
        assertNotNull("cloud config", AdMarketManager.instance.bootChannel);
        assertNotNull("coins", CoinManager.INSTANCE.coinInfo);
        assertNotNull("hot channels", HotInfoContainer.instance.hotChannels.data);
        assertEquals("cctv5", AdMarketManager.instance.bootChannel.getId());
        assertTrue(AdMarketManager.instance.adMarkets.contains("market.blocked.example"));
        // type 1 only: the hot channel of the data file's one type-1 item
        assertEquals(1, HotInfoContainer.instance.hotChannels.data.size());
        assertEquals("hunan", HotInfoContainer.instance.hotChannels.data.get(0).channelId);
        assertEquals("welcome", CoinManager.INSTANCE.coinInfo.getTempCoin().get(0).id);
    }

    @Test
    public void theUpdateCheckFindsTheNewerVersion() throws Exception {
        ApiUrls.instance.init(app);
        // as on a box with the version before the server's (the data file's is the manifest's)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(268);
        AppConfig.versionCode = 268;
        final UpdateInfo[] found = new UpdateInfo[1];
        UpdateResultHandler.checkUpdate(app, new UpdateCheckListener() {
            public void onSuccess(UpdateInfo updateInfo) {
                found[0] = updateInfo;
            }

            public void onError(Throwable error) {
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return found[0] != null;
            }
        });
        assertNotNull(found[0]);
        AppUpdateInfo info = (AppUpdateInfo) found[0];
        assertTrue(info.hasUpdate());
        assertEquals("2.13.27", info.getVersion());
        assertNotNull(info.getUrl());
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
