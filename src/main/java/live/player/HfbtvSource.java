/*
 * Turns a channel id into a playback URL served through the local proxy. The upstream FLV address
 * is built from the channel's CDN record and memoised per id in a static map, so the API is hit
 * only when nothing usable is cached. createRequest supplies the headers and short timeouts for
 * that call. generateRandomId and randomHash build hyphen-joined strings from truncated hashes of
 * the time and a random double.
 */
package live.player;

import android.content.Context;
import android.webkit.URLUtil;

import com.belviza.WebRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.StringUtils;

/**
 * 合肥广电源
 */
public class HfbtvSource extends BaseSource {
    /**
     * Created lazily on first use and shared by all instances; it maps a channel id to the
     * upstream URL, not the proxied one.
     */
    public static HashMap<String, String> streamCache;

    @Override
    public String getPlayUrl(Context context, String url) {
        try {
            if (streamCache == null) {
                streamCache = new HashMap<>();
            }
            String tvId = getChannelId(url);
            String streamUrl = null;
            if (streamCache.containsKey(tvId)) {
                streamUrl = streamCache.get(tvId);
            }
            // A cached value is reused only if it is non-empty and an http or https URL.
            if (StringUtils.isEmpty(streamUrl) || !URLUtil.isNetworkUrl(streamUrl)) {
                String playUrl = String.format("http://live2.hfbtv.com/api/getCDNByChannelId/%s", tvId);
                String res = "";
                try {
                    res = createRequest(playUrl, null).body();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // If the request failed, res is still empty, this parse throws, and the outer
                // catch returns an empty string.
                JSONObject json = new JSONObject(res);
                String channel_name = json.optString("channel_name");
                String customer_name = json.optString("customer_name");
                JSONObject streams = json.optJSONObject("streams");
                Iterator<String> stream_ids = streams.keys();
                // Only the first stream key is used; it also becomes the stream id in the URL
                // path.
                String key = stream_ids.next();
                JSONObject stream = streams.optJSONObject(key);
                JSONArray cdnlist = stream.optJSONArray("cdnlist");
                String host = "live2.hfbtv.com";
                // Falls back to the API host when the CDN list is missing or empty.
                if (cdnlist != null && cdnlist.length() > 0) {
                    host = cdnlist.optString(0);
                }
                //http://host/channels/customer_name/channel_name/flv:stream_id/live?
                String playurl = String.format("http://%s/channels/%s/%s/flv:%s/live?", host, customer_name, channel_name, key);
                streamCache.put(tvId, playurl);
                streamUrl = playurl;
            }
            // The upstream URL is encoded into the query of the proxy's /hfbtv path on
            // ProxyServer.port, so the player never contacts the CDN directly.
            return "http://127.0.0.1:" + ProxyServer.port + "/hfbtv" + "?url=" + URLEncoder.encode(streamUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Connect timeout is 1 s and read timeout 5 s; a non-null session is sent verbatim as the
     * Cookie header.
     */
    public static WebRequest createRequest(String url, String session) {
        WebRequest request = WebRequest.get(url);
        request.connection.setRequestProperty("X-Requested-With", "ShockwaveFlash/27.0.0.159");
        request.connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Safari/537.36");
        request.connection.setRequestProperty("Cache-Control", "no-cache");
        request.connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
        request.connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6,ja;q=0.4");
        request.connection.setConnectTimeout(1000);
        request.connection.setReadTimeout(5000);
        request.connection.setRequestProperty("Accept", "*/*");
        if (session != null)
            request.connection.setRequestProperty("Cookie", session);
        return request;
    }

    public static String generateRandomId() {
        // Groups of 14, 14, 8, 6 and 14 characters joined by hyphens give 60 characters in all.
        return randomHash(14) + "-" + randomHash(14) + "-" + randomHash(8) + "-" + randomHash(6) + "-" + randomHash(14);
    }

    public static String randomHash(int size) {
        // Keeps the first size characters of the hash, so size must not exceed the hash length or
        // substring throws.
        return CommonUtil.hash(System.currentTimeMillis() + String.valueOf(new Random().nextDouble())).substring(0, size);
    }
}
