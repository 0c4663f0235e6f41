package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The process and package checks the start and the ad jumps rest on: the main-process name once
 * the application is attached, and the answers for a package that isn't there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

    @Test
    public void processNameIsKnownOnlyAfterTheApplicationIsAttached() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.appContext = null;
        assertNull(AppUtils.getCurrentProcessName());
        ContextPatcher.attach(app);
        assertEquals(app.getPackageName(), AppUtils.getCurrentProcessName());
        assertTrue(AppUtils.isAppInForeground(app));
    }

    @Test
    public void missingPackagesAreAnsweredWithoutThrowing() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppUtils.isInstalled(app, app.getPackageName()));
        assertFalse(AppUtils.isInstalled(app, "com.example.absent"));
        assertFalse(AppUtils.isInstalled(app, ""));
        assertEquals(-1, AppUtils.getVersionCode(app, "com.example.absent"));
        assertFalse(AppUtils.launchApp(app, "com.example.absent"));
    }
}
