package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
}
