package live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ralredor.plugin.LivePlugin_1;
import com.ralredor.standin.ApiServer;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import live.standin.SiteServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The play address of a channel of a site's own scheme, as the player's plugin asks SourceFactory's
 * source for it: one family of site answers each, with the site stand-in reached through the
 * proxy setting, and what each source gives for a bad answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourceFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SiteServer sites;

    /** The plugin's host: records what it is told to play. */
    public static class Host {
        static volatile String played;

        public static void setVideoPath(String url, Map<String, String> headers) {
            played = url;
        }
    }

    @Before
    public void startSites() throws Exception {
        ApiServer api = ApiServer.start();
        sites = SiteServer.register(api);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(api.server.getAddress().getPort()));
        }
        SourceFactory.instances.clear();
    }

    @After
    public void stopSites() {
        ApiServer.stop();
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    private String resolve(String url) {
        return SourceFactory.forUrl(url).getPlayUrl(context, url);
    }

    @Test
    public void thePluginPlaysASchemeStreamAtItsSitesAddressAndSkipsOneWithABadAnswer() throws Exception {
        Host.played = null;
        LivePlugin_1.startUp(context, Host.class.getName());
        List<String> streams = Arrays.asList("nbtv://nosuchpage", "nbtv://nbtv1");
        LivePlugin_1.setCustomChannelStreams(Collections.singletonMap("url", streams));
        LivePlugin_1.playChannel("custom");
        for (int i = 0; i < 250 && Host.played == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the page's second ipdurl; the first stream's page is missing, so its source gave null
        assertEquals("http://hls.nbtv.cn/live/nbtv1/index.m3u8", Host.played);
        assertNull(resolve("nbtv://nosuchpage"));
    }

    @Test
    public void theCdnAnswerGivesTheFlvAddressOnTheFirstCdn() throws Exception {
        assertTrue(resolve("shijiazhuang://sjz1").startsWith("http://cdn.2300sjz.com/channels/sjztv/sjzxw/flv:2001/live?"));
        String flv = "http://cdn1.hfbtv.com/channels/hfbtv/hftv1/flv:1001/live?";
        assertEquals("http://127.0.0.1:" + ProxyServer.port + "/hfbtv?url=" + URLEncoder.encode(flv, "UTF-8"), resolve("hfbtv://1"));
        assertEquals("", resolve("shijiazhuang://none"));
        assertEquals("", resolve("hfbtv://none"));
    }

    @Test
    public void theJsonpAddressIsFollowedToWhereItRedirects() throws Exception {
        assertEquals("http://cdn.juyun.tv/xinxiang/8813/index.m3u8", resolve("hntv3://xinxiang"));
        sites.sites.getJSONObject("juyun.tv").getJSONObject("addresses").clear();
        assertEquals("", resolve("hntv3://xinxiang"));
    }

    @Test
    public void theSxrtvPlayerPageGivesTheChannelsFlvServer() throws Exception {
        assertEquals("http://flv2.sxrtv.com:8002/flvss?bitrate=512000&channel=sxxw&start=0&provider=www.tvmining.com",
                resolve("sxrtv://sxxw"));
        assertNull(resolve("sxrtv://nosuchchannel"));
    }

    @Test
    public void thePptvTokenComesFromTheTokenPlaylistElseTheDefaultOne() throws Exception {
        assertEquals("http://pptv.live.lxdns.com/live/5/30/300151.m3u8?type=m3u8.web.phone&playback=0&k=standin0001",
                resolve("pplive2://300151"));
        SourceFactory.instances.clear();
        sites.sites.getJSONObject("pptv.com").put("family", "none");
        assertEquals("http://pptv.live.lxdns.com/live/5/30/300151.m3u8?type=m3u8.web.phone&playback=0&o=pub.pptv.com",
                resolve("pplive2://300151"));
    }

    @Test
    public void miguPlaysTheProgrammeOnAirAtTheRateAsked() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String programme = "60000100" + (hour < 6 ? 1 : hour < 12 ? 2 : hour < 19 ? 3 : 4);
        assertEquals("http://live.hcs.cmvideo.cn:8088/cctv1/" + programme + "/index.m3u8", resolve("miguweb://cctv1"));
        assertEquals("http://live.hcs.cmvideo.cn:8088/cctv1/" + programme + "/2/index.m3u8", resolve("miguweb://CCTV1_2"));
        // a nine-digit id is the programme itself; a rate it lacks, or a channel without a menu, gives ""
        assertEquals("http://live.hcs.cmvideo.cn:8088/lvyou/index.m3u8", resolve("miguweb://lvyou"));
        assertEquals("", resolve("miguweb://lvyou_2"));
        assertEquals("", resolve("miguweb://cctv2"));
    }

    @Test
    public void migusPrivateRtspAddressBecomesItsPublicOne() throws Exception {
        sites.sites.getJSONObject("miguvideo.com").getJSONObject("urls").getJSONObject("603690136")
                .put("urlPath", "rtsp://172.16.10.205/lvyou/index.m3u8");
        assertEquals("http://live.hcs.cmvideo.cn:8088/lvyou/index.m3u8", resolve("miguweb://lvyou"));
    }

    @Test
    public void aSchemeWithoutItsSourceInTheBuildIsUnknownAndAHiddenSiteGivesNothing() {
        assertNull(SourceFactory.forUrl("cntv://cctv1"));
        assertNull(SourceFactory.forUrl("http://host/live.m3u8"));
        assertNull(SourceFactory.forUrl(" "));
        // the address of its site is hidden, so no stand-in answers it
        assertEquals("", resolve("bbloop://1"));
    }
}
