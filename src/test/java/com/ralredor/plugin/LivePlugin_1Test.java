package com.ralredor.plugin;

import android.os.Looper;

import com.ralredor.standin.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The decoder plugin stand-in as the app drives it (startUp with a host class, initParams with the
 * stream server, playChannel, the player's error events): it resolves the channel's streams from
 * the server stand-in, plays them through the host, moves to the next stream on an error and, after
 * the last, tells the host the stream is invalid.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlugin_1Test {

    /** A host like com.ralredor.tvcore.player.LiveHost: the static methods the plugin calls. */
    public static class Host {
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        public static void setVideoPath(String path, Map<String, String> headers) {
            calls.add("play " + path);
        }

        public static void useHardPlayer() {
        }

        public static void useSoftPlayer() {
        }

        public static void onStreamInvalid() {
            calls.add("invalid");
        }

        public static void onObtainStreamsFail() {
            calls.add("fail");
        }
    }

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        Host.calls.clear();
        LivePlugin_1.startUp(RuntimeEnvironment.getApplication(), Host.class.getName());
        LivePlugin_1.addParams("gslbDomain", server.url());
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    private void waitFor(int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (Host.calls.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void playsTheChannelsStreams_thenTheNextOnError_thenInvalid() throws Exception {
        LivePlugin_1.playChannel("cctv1");
        waitFor(1);
        assertEquals("play http://live.tvportal.example/cctv1/index.m3u8", Host.calls.get(0));
        LivePlugin_1.onError(1, 0);
        waitFor(2);
        assertEquals("play http://live2.tvportal.example/cctv1/index.m3u8", Host.calls.get(1));
        LivePlugin_1.onError(1, 0);
        waitFor(3);
        assertEquals("invalid", Host.calls.get(2));
    }

    @Test
    public void anUnknownChannelFailsToObtainStreams() throws Exception {
        LivePlugin_1.playChannel("no-such-channel");
        waitFor(1);
        assertTrue(Host.calls.toString(), Host.calls.contains("fail"));
    }
}
