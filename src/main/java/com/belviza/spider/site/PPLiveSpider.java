/*
 * Resolves a scheme-prefixed live id to a stream URL, either through the bundled MediaSDK or by
 * asking a live server endpoint for a host and building an m3u8 URL from it. The SDK path is used
 * when its version check returns more than 1. resolve initialises the SDK once per process before
 * any lookup. The fallback path appends a query string that fetchM3u8Query fetches once per
 * instance and then caches.
 */
package com.belviza.spider.site;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belviza.spider.SpiderUtils;
import com.pplive.sdk.MediaSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PPLiveSpider extends BaseSpider {
    private static final String tag = PPLiveSpider.class.getSimpleName();
    /**
     * The flag is static so that MediaSDK.a runs at most once across all instances; compareAndSet
     * lets only the first caller that flips the flag perform it.
     */
    private static AtomicBoolean sdkInitialized = new AtomicBoolean(false);
    /**
     * This per-instance cache of the m3u8 query string stays empty until the first fallback lookup
     * fills it.
     */
    private String cachedQuery = "";

    private String fetchM3u8Query(int channelId) {
        if (TextUtils.isEmpty(cachedQuery)) {
            // The default is stored before the request. If the fetch fails or has no .m3u8? line,
            // the default stays cached and later calls do not retry.
            cachedQuery = "type=m3u8.web.phone&playback=0&o=pub.pptv.com";
            try {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "AppleCoreMedia/1.0.0.9A405 (iPad; U; CPU OS 5_0_1 like Mac OS X; zh_cn)");
                String url = "http://web-play.pptv.com/web-m3u8-" + channelId + ".m3u8?type=m3u8.web.phone&playback=0&o=pub.pptv.com";
                String response = SpiderUtils.fetchUrlWithHeaders(url, headers);
                if (!TextUtils.isEmpty(response) && response.contains("://")) {
                    String[] split = response.split("\n");
                    for (String item : split) {
                        // Every matching line overwrites the query, so the last .m3u8? line in the
                        // playlist wins; the text between its first and second ? is kept.
                        if (!TextUtils.isEmpty(item) && item.contains(".m3u8?")) {
                            String query = item.trim().split("\\?")[1];
                            cachedQuery = query;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return cachedQuery;
    }

    private String resolveStream(String input) {
        String streamUrl = "";
        if (input.contains("://")) {
            String[] split = input.split("://", 2);
            input = split[1];
        }
        if (!TextUtils.isEmpty(input)) {
            // MediaSDK.b() is compared as a version; above 1 the SDK resolves the id directly.
            int version = MediaSDK.b();
            if (version > 1) {
                streamUrl = MediaSDK.b(input);
            } else {
                String token = input + "?type=web";
                String baseUrl = "http://live.dt.synacast.com/live2/" + token;
                String response = SpiderUtils.fetchUrl(baseUrl);
                if (!TextUtils.isEmpty(response) && response.contains("</server_host>")) {
                    String host = SpiderUtils.extractGroup(response, "<server_host>(.*?)</server_host>");
                    if (!TextUtils.isEmpty(host)) {
                        Log.i(tag, "PPlive hosts : " + host);
                        // The query is fetched for channel 300178 whatever the input id is, and
                        // the stream path has the form /live/5/30/<id>.m3u8.
                        String query = fetchM3u8Query(300178);
                        streamUrl = "http://" + host + "/live/5/30/" + input + ".m3u8?" + query;
                    }
                }
            }
        }
        return streamUrl;
    }

    @Override
    public String resolve(Context context, String id) {
        if (sdkInitialized.compareAndSet(false, true)) {
            MediaSDK.a(context);
        }
        return resolveStream(id);
    }
}
