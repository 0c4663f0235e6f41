package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.RelativeLayout;

import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.ExitRecommend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The exit dialog's picture ads take turns: each is shown "changeDay" times, then the next one
 * whose picture is loaded; when all are used up the rotation starts over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitAdRotationTest {

    private static ExitRecommend single(String name) {
        ExitRecommend recommend = new ExitRecommend();
        recommend.setType(1);
        recommend.setName(name);
        recommend.setBgPicUrl("http://127.0.0.1:1/" + name + ".png");
        recommend.setDeviceMask(1);
        recommend.setChangeDay(2);
        AdJump jump = new AdJump();
        jump.setType(AdJump.APK_JUMP);
        jump.setValue(Collections.singletonMap("apkName", "com.example." + name));
        recommend.setJump(jump);
        return recommend;
    }

    @Test
    public void eachAdShowsItsDaysThenTheNextThenTheRotationRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        ExitAdManager manager = new ExitAdManager(app);
        ExitRecommend first = single("first");
        ExitRecommend second = single("second");
        ExitRecommend noPicture = single("nopic");
        Ad ad = new Ad();
        ad.setQuit(Arrays.asList(first, noPicture, second));
        manager.adListener.onAd(1, ad);
        // The preloading has the two pictures (the third never loaded).
        manager.adStore.picUrls = new CopyOnWriteArraySet<>(Arrays.asList(first.getBgPicUrl(), second.getBgPicUrl()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(activity);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            manager.showExitAd(activity, app, "", "", parent, null);
            assertNotNull(manager.adStore.currentRecommend);
            shown.add(manager.adStore.currentRecommend.getName());
        }
        assertEquals(Arrays.asList("first", "first", "second", "second", "first"), shown);
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void aDalsariaAdTheSdkCannotFillIsGivenUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StoragePermissions.PERMISSIONS);
        ExitAdManager manager = new ExitAdManager(app);
        ExitRecommend dalsaria = new ExitRecommend();
        dalsaria.setType(3);
        dalsaria.setSdk("dalsaria");
        dalsaria.setName("dalsaria");
        dalsaria.setDeviceMask(1);
        dalsaria.setChangeDay(2);
        Ad ad = new Ad();
        ad.setQuit(Collections.singletonList(dalsaria));
        manager.adListener.onAd(1, ad);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(activity);
        // On a thread of its own, so that a selection that never ends fails the test.
        Thread exit = new Thread(() -> manager.showExitAd(activity, app, "", "", parent, null));
        exit.setDaemon(true);
        exit.start();
        exit.join(30000);
        assertFalse(exit.isAlive());
        assertSame(dalsaria, manager.adStore.currentRecommend);
        assertEquals("创建失败", manager.statistics.thirdPartyFailReason);
        assertEquals(0, parent.getChildCount());
    }
}
