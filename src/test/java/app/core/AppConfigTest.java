package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The build values LiveApplication hands to AppConfig at the start: only "debug" and "alpha"
 * builds count as debug builds (they keep the verbose log level), and the app id goes out as the
 * login "appid".
 */
public class AppConfigTest {

    @Test
    public void onlyDebugAndAlphaBuildsAreDebugBuilds() {
        AppConfig.init("APPID", "com.belviza.tvlive2", "2.13.27", 269, 0, "0", "release");
        assertFalse(AppConfig.isDebugBuild);
        assertEquals("APPID", AppConfig.getAppVersion());
        assertEquals(269, AppConfig.getVersionCode());
        AppConfig.init("APPID", "com.belviza.tvlive2", "2.13.27", 269, 0, "0", "alpha");
        assertTrue(AppConfig.isDebugBuild);
        AppConfig.init("APPID", "com.belviza.tvlive2", "2.13.27", 269, 0, "0", null);
        assertFalse(AppConfig.isDebugBuild);
    }
}
