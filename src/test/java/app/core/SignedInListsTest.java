package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ralredor.standin.ApiServer;
import com.ralredor.standin.StandIns;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The user's own lists on the server, once the login QR is scanned: a favourite added comes back
 * on the next fetch, deleted channels are uploaded and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignedInListsTest {
    private Context app;
    private ApiServer server;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIns.start(app);
        ApiUrls.instance.init(app);
        NetLogUtils.initHttpClient(app, new CacheVaryInterceptor(app));
        AccountManager.sInstance = null;
        // a live screen's login listener left by an earlier test is no part of these jobs
        LoginManager.instance.loginListener = null;
        LoginManager.instance.init(app, "test");
        final String[] ticket = new String[1];
        LoginManager.instance.requestQrCode(new QrCallback() {
            public void onQrReady(String type, String url, Map<String, String> extras) {
                ticket[0] = AccountManager.getInstance().wxLogin.rules.get("vipCenter").ticket;
            }

            public void onQrFailed() {
            }
        }, "vipCenter", 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ticket[0] != null;
            }
        });
        assertFalse(LoginManager.instance.isLoggedIn());
        assertTrue(server.scan(ticket[0], "user-9"));
        LoginManager.instance.login(null, "vipCenter", 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return LoginManager.instance.isLoggedIn();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        StandIns.stop();
        // the sign-in lives in the login client's static instance: later tests start signed out
        AccountManager.sInstance = null;
    }

    @Test
    public void aFavouriteAddedComesBackFromTheServer() throws Exception {
        FavoriteManager.instance.init(app);
        FavoriteManager.instance.add(ChannelGroupOuterClass.Channel.newBuilder().setId("cctv5").setName("CCTV-5").build());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("POST /api/v1/user/favorite/add");
            }
        });
        app.getSharedPreferences("FAVORITE", 0).edit().clear().commit();
        final FavoriteManager fresh = new FavoriteManager();
        fresh.init(app);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fresh.favoriteKeys.contains("cctv5:CCTV-5");
            }
        });
    }

    @Test
    public void deletedChannelsAreUploadedAndReadBack() throws Exception {
        app.getSharedPreferences("CHANEL_MANAGER", 0).edit()
                .putStringSet("del_channel", new HashSet<>(Collections.singleton("CCTV:cctv13"))).commit();
        ChannelManager.instance = null;
        final ChannelManager manager = ChannelManager.getInstance(app);
        manager.uploadDeletions();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests.contains("GET /api/delChan/get");
            }
        });
        app.getSharedPreferences("CHANEL_MANAGER", 0).edit().clear().commit();
        manager.deletedChannels = null;
        ChannelManager.trySync(manager, false, null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return manager.deletedChannels != null;
            }
        });
        assertEquals(Collections.singleton("CCTV:cctv13"), manager.deletedChannels);
    }

    @Test
    public void anUnreadablePendingFavouriteDoesNotHoldBackTheFetch() throws Exception {
        app.getSharedPreferences("NEW_FAVORITE", 0).edit()
                .putStringSet("FAVORITE_ADD", new HashSet<>(Collections.singleton("cctv5"))).commit();
        final LoginFavoriteHelper helper = new LoginFavoriteHelper(app);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return helper.loadLatch.getCount() == 0;
            }
        });
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }
}
