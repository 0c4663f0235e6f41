/*
 * Gets the channel-group list from a bundled asset, from the HTTP cache, or from the network. The
 * asset and cache paths decode synchronously through DataLoader and return the group list or null.
 * The network path only starts a GET, and its answer goes to the caller's callback.
 */
package com.ralredor.tvcore.epg;

import android.content.Context;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.List;

import okhttp3.Request;

import app.core.ApiUrls;
import app.core.ApiEndpoint;
import app.core.NetLogUtils;
import app.core.StringUtils;

public class ChannelLoader extends DataLoader {

    public static final String TAG = "ChannelLoader";

    public List<ChannelGroupOuterClass.ChannelGroup> loadFromAsset(Context context) {
        ChannelGroupOuterClass.Response channelResponse = loadFromAsset(context, "channels", ChannelGroupOuterClass.Response.parser());
        return channelResponse != null ? channelResponse.getDataList() : null;
    }

    public List<ChannelGroupOuterClass.ChannelGroup> loadFromCache(Context context) {
        ApiUrls config = ApiUrls.instance;
        // 缓存键按接口名保存，默认使用接口地址
        String cacheKey = config.prefs.getString(
                StringUtils.startBuilder("cache_").append(ApiEndpoint.API_CHANNELS.action).toString(),
                config.channelsUrl());
        // The cached bytes under that key are parsed as they are, with no Base64 step.
        ChannelGroupOuterClass.Response channelResponse = loadFromCache(context, cacheKey, ChannelGroupOuterClass.Response.parser());
        // A missing or unparsable entry yields null, and so does a cached answer whose error code
        // is non-zero, which counts as a miss.
        return channelResponse != null && channelResponse.getErrCode() == 0 ? channelResponse.getDataList() : null;
    }

    public void loadFromNetwork(NetLogUtils.SafeCallback callback) {
        ApiUrls config = ApiUrls.instance;
        Request.Builder builder = new Request.Builder();
        builder.url(config.channelsUrl());
        builder.tag(ApiEndpoint.API_CHANNELS.action);
        // A plain GET: the client's HTTP cache keeps the answer under its url for loadFromCache.
        builder.get();
        NetLogUtils.executeRequest(builder.build(), callback);
    }

    public static String getUrl() {
        return ApiUrls.instance.channelsUrl();
    }
}
