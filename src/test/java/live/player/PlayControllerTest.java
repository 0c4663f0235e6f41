package live.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.DecoderType;
import app.core.PluginInvoker2;
import app.core.PluginUpgradeAgent;

/**
 * The decoder types the player's plugin keeps through PlayController as the app asks for them
 * (PluginInvoker2): per channel, falling back to the default; and the decoder that the intelligent
 * type picks for a stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayControllerTest {

    @Test
    public void aChannelKeepsItsOwnTypeAndOthersFollowTheDefault() throws Exception {
        // the app loads its decoder plugin (a file in its dex folder) with its host, then the
        // screen plays channels and the settings save decoders through PluginInvoker2
        Context app = RuntimeEnvironment.getApplication();
        PluginUpgradeAgent.instance.getPluginFile(app, "plugin").createNewFile();
        PluginInvoker2.startPlugin(app, "com.ralredor.tvcore.player.LiveHost", null);
        PluginInvoker2.playChannel("cctv1");
        assertEquals(DecoderType.INTELLIGENT_DECODER, PluginInvoker2.getCurrentDecoder());
        PluginInvoker2.saveChannelDecoder(DecoderType.SYSTEM_DECODER);
        PluginInvoker2.saveDefaultDecoder(DecoderType.DSJ_SOFTWARE);
        assertEquals(DecoderType.SYSTEM_DECODER, PluginInvoker2.getCurrentDecoder());
        PluginInvoker2.playChannel("cctv2");
        assertEquals(DecoderType.DSJ_SOFTWARE, PluginInvoker2.getCurrentDecoder());
        PluginInvoker2.clearChannelDecode();
        PluginInvoker2.playChannel("cctv1");
        assertEquals(DecoderType.DSJ_SOFTWARE, PluginInvoker2.getCurrentDecoder());
    }

    @Test
    public void theIntelligentTypePicksSoftForRtmpAndFlvAndTheSystemsElse() {
        PlayController controller = new PlayController(RuntimeEnvironment.getApplication());
        controller.syncPlayerType(2, 2, "rtmp://host/live/1");
        assertEquals(1, controller.decoder);
        controller.syncPlayerType(2, 2, "http://host/live/1.flv");
        assertEquals(1, controller.decoder);
        controller.syncPlayerType(2, 2, "http://host/live/1/index.m3u8");
        assertEquals(0, controller.decoder);
        controller.syncPlayerType(9, 1, "http://host/live/1/index.m3u8");
        assertEquals(2, controller.playerType);
        assertEquals(1, controller.decoder);
    }
}
