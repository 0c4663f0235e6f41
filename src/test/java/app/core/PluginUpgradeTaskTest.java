package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ralredor.standin.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plugin update against the server stand-in: a module the server has newer is downloaded,
 * checked against its md5 and installed; the next check finds nothing newer, and a module the
 * server doesn't have stays as it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginUpgradeTaskTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void aNewerModuleIsInstalledOnceAndAnUnknownOneIsLeft() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PluginUpgradeAgent agent = PluginUpgradeAgent.instance;
        String given = agent.url;
        // the url PluginBridge.initPlugins hands on: the endpoint under the host the setting names
        agent.url = ApiServer.start().url() + ApiEndpoint.API_PLUGIN_UPDATE.path;
        try {
            UpgradeResult first = (UpgradeResult) new PluginUpgradeTask(agent, context, "epg").call();
            assertEquals(UpgradeResult.UpgradeStatus.Success, first.status);
            assertEquals(1, agent.getInstalledVersion(context, "epg"));
            assertEquals(UpgradeResult.UpgradeStatus.None, ((UpgradeResult) new PluginUpgradeTask(agent, context, "epg").call()).status);
            assertEquals(UpgradeResult.UpgradeStatus.None, ((UpgradeResult) new PluginUpgradeTask(agent, context, "pp").call()).status);
        } finally {
            agent.url = given;
        }
    }
}
