package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The module upgrade rules the splash's plugin update rests on: where each module lives, how an
 * update answer is read, and what counts as installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginUpgradeAgentTest {

    @Test
    public void anUpdateAnswerIsReadOnlyWithErrCodeZero() throws Exception {
        PluginUpgradeAgent agent = PluginUpgradeAgent.instance;
        ProgramInfo info = agent.parseUpgradeInfo("{\"errCode\":0,\"data\":{\"fileUrl\":\"http://h/p.jar.gz\","
                + "\"fileMd5\":\"abc\",\"fileType\":\"gz\",\"version\":\"1.2\",\"verCode\":12}}");
        assertEquals(12, info.index);
        assertEquals("http://h/p.jar.gz", info.name);
        assertEquals("abc", info.url);
        assertEquals("gz", info.logo);
        assertNull(agent.parseUpgradeInfo("{\"errCode\":3}"));
    }

    @Test
    public void modulesLiveByTypeAndSoVersionsComeFromPrefs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PluginUpgradeAgent agent = PluginUpgradeAgent.instance;
        File plugin = agent.getPluginFile(context, "plugin");
        assertEquals("plugin.jar", plugin.getName());
        assertEquals(context.getDir("dex", 0), plugin.getParentFile());
        File tvcore = agent.getPluginFile(context, "tvcore");
        assertEquals("libtvcore.so", tvcore.getName());
        assertEquals(new File(context.getFilesDir(), "promote"), agent.getPluginFile(context, "promote"));

        context.getSharedPreferences("plugin_config", 0).edit().putInt("tvcore", 7).commit();
        assertEquals(0, agent.getInstalledVersion(context, "tvcore"));
        tvcore.createNewFile();
        assertEquals(7, agent.getInstalledVersion(context, "tvcore"));
        // No built-in copy in the assets: nothing is extracted.
        assertFalse(agent.extractBuiltIn(context, plugin, "plugin"));
        assertFalse(plugin.exists());
    }
}
