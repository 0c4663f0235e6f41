package live.player;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralredor.plugin.LivePlugin_1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The decoder types the player's plugin keeps through PlayController: per channel, falling back
 * to the default, and the decoder that the intelligent type picks for a stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayControllerTest {

    @Test
    public void aChannelKeepsItsOwnTypeAndOthersFollowTheDefault() throws Exception {
        LivePlugin_1.startUp(RuntimeEnvironment.getApplication(), SourceFactoryTest.Host.class.getName());
        LivePlugin_1.playChannel("cctv1");
        assertEquals(2, LivePlugin_1.getCurrentDecoder());
        LivePlugin_1.saveChannelDecoder(0);
        LivePlugin_1.saveDefaultDecoder(3);
        assertEquals(0, LivePlugin_1.getCurrentDecoder());
        LivePlugin_1.playChannel("cctv2");
        assertEquals(3, LivePlugin_1.getCurrentDecoder());
        // a type outside 0..3 is not stored
        LivePlugin_1.saveChannelDecoder(7);
        assertEquals(3, LivePlugin_1.getCurrentDecoder());
        LivePlugin_1.clearChannelDecode();
        LivePlugin_1.playChannel("cctv1");
        assertEquals(3, LivePlugin_1.getCurrentDecoder());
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
