package com.ralredor.tvlive2.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in the tests that need the live screen: the launcher's splash loads the
 * channels and opens the screen, as on a device.
 */
public final class ProgramStart {

    private ProgramStart() {
    }

    /** Lets the main looper and the program's threads run for the given time. */
    public static void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Starts the launcher's splash, waits for the live screen it opens, closes the splash and opens that screen. */
    public static ActivityController<LiveVideoActivity> openLiveScreen(Application app) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String splash = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        ActivityController<? extends Activity> first = Robolectric.buildActivity(Class.forName(splash).asSubclass(Activity.class), main.setClassName(app, splash)).setup();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            run(100);
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && !LiveVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = null;
            }
        }
        assertNotNull("the splash did not open the live screen", next);
        first.pause().stop().destroy();
        return Robolectric.buildActivity(LiveVideoActivity.class, next).setup();
    }
}
