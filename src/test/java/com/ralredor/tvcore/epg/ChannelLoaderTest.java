package com.ralredor.tvcore.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralredor.standin.ApiServer;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.core.RetryInterceptor;

/**
 * The channel list the program loads from the server stand-in (GET /api/v5/channels, parsed as
 * ChannelGroupOuterClass.Response) holds the groups and channels of the data file, and the backup
 * address of RetryInterceptor (a fixed IP, /api/v6/channels) reaches the same list through the
 * JVM's proxy setting.
 */
public class ChannelLoaderTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private ChannelGroupOuterClass.Response load(String url) throws Exception {
        Request request = new Request.Builder().url(url).tag("channels").get().build();
        return ChannelGroupOuterClass.Response.parseFrom(new OkHttpClient().newCall(request).execute().body().bytes());
    }

    @Test
    public void theListHasTheGroupsAndChannelsOfTheDataFile() throws Exception {
        ChannelGroupOuterClass.Response response = load(server.url() + "/api/v5/channels?ts=1");
        assertEquals(0, response.getErrCode());
        JSONArray groups = server.channels.getJSONArray("groups");
        assertEquals(groups.size(), response.getDataCount());
        for (int i = 0; i < groups.size(); i++) {
            JSONObject group = groups.getJSONObject(i);
            ChannelGroupOuterClass.ChannelGroup loaded = response.getData(i);
            assertEquals(group.getString("name"), loaded.getName());
            assertEquals(group.getString("type"), loaded.getType());
            JSONArray channels = group.getJSONArray("channels");
            assertEquals(channels.size(), loaded.getChannelsCount());
            assertEquals(channels.size(), loaded.getChannelCount());
            for (int j = 0; j < channels.size(); j++) {
                assertEquals(channels.getJSONObject(j).getString("id"), loaded.getChannels(j).getId());
                assertEquals(channels.getJSONObject(j).getString("name"), loaded.getChannels(j).getName());
                assertEquals(channels.getJSONObject(j).getIntValue("num"), loaded.getChannels(j).getNum());
            }
        }
        assertEquals(1, response.getData(2).getVipChannelCount());
    }

    @Test
    public void theBackupAddressReachesTheSameListThroughTheProxySetting() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.server.getAddress().getPort()));
        ChannelGroupOuterClass.Response response = load("http://203.0.113.1/api/v6/channels?ts=1");
        assertEquals(load(server.url() + "/api/v5/channels?ts=2"), response);
    }

    /** A request of the app's client that finds no server fails with its own I/O error. */
    @Test
    public void aRequestThatFindsNoServerFailsWithItsOwnError() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor()).build();
        try {
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + closed.getLocalPort() + "/api/v5/channels?ts=1").build()).execute();
            fail();
        } catch (IOException expected) {
        }
    }
}
