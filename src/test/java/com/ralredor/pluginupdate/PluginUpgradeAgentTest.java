package com.ralredor.pluginupdate;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralredor.standin.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An installed module older than the server's is replaced by the server's file, whose md5 is
 * checked; the next check finds nothing newer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginUpgradeAgentTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void olderModuleIsReplaced() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ApiServer server = ApiServer.start();
        PluginUpgradeAgent agent = PluginUpgradeAgent.getInstance();
        agent.configure(server.url() + "/api/v1/plugin?module=%s&verCode=%s", null, null);
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Jar-VersionCode", "0");
        File file = agent.getPluginFile(context, "plugin");
        new JarOutputStream(new FileOutputStream(file), manifest).close();
        assertEquals(0, agent.getLocalVersion(context, "plugin"));

        UpgradeResult result = agent.checkUpdate(context, "plugin");

        assertEquals(UpgradeResult.UpgradeStatus.Success, result.getStatus());
        assertEquals(1, agent.getLocalVersion(context, "plugin"));
        assertEquals(UpgradeResult.UpgradeStatus.None, agent.checkUpdate(context, "plugin").getStatus());
    }
}
