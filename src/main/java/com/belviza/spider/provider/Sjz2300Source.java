/*
 * Resolves a 2300sjz channel name into a live FLV address. getPlayUrl takes the text after "://",
 * and fetchStreamUrl requests the CDN API with it. The JSON's channel name, customer name, first
 * stream key and first CDN host then fill the stream format. Failures are printed and leave "".
 */
package com.belviza.spider.provider;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.WebRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import live.player.BaseSource;

public class Sjz2300Source extends BaseSource {

    private static final String CHANNEL_API_URL = "http://api.2300sjz.com/api/getCDNByChannelId/";
    /**
     * Placeholders in order are the CDN host, customer name, channel name, stream key and the
     * timestamp query.
     */
    private static final String STREAM_URL_FORMAT = "http://%s/channels/%s/%s/flv:%s/live?%s";

    @Override
    public String getPlayUrl(Context context, String channelUrlFormated) {
        String s = "";
        // Input without "://" leaves s empty, so "" is returned without any request.
        if (channelUrlFormated.contains("://")) {
            // The limit of 2 keeps any later "://" inside the channel part.
            s = channelUrlFormated.split("://", 2)[1];
        }
        String result = "";
        if (TextUtils.isEmpty(s)) {
            result = "";
        } else {
            try {
                result = fetchStreamUrl(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private String fetchPageHtml(String url) {
        return WebRequest.get(url)
                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36")
                .acceptCharset("UTF-8").body("UTF-8");
    }

    /**
     * A missing key throws, and getPlayUrl then returns "".
     */
    private String fetchStreamUrl(String channelName) throws JSONException {
        String url = CHANNEL_API_URL + channelName;
        String content = fetchPageHtml(url);
        JSONObject json = new JSONObject(content);

        // The "channel_name" value goes in the path after the customer name.
        String channelId = json.getString("channel_name");
        String customerId = json.getString("customer_name");

        JSONObject streams = json.getJSONObject("streams");
        // Uses whichever key the iterator yields first. An empty "streams" object throws
        // NoSuchElementException.
        String streamKey = streams.keys().next();
        JSONObject stream = streams.getJSONObject(streamKey);

        JSONArray cdnList = stream.getJSONArray("cdnlist");
        // Only the first CDN host is used, and an empty list throws.
        String cdnAddress = cdnList.getString(0);
        // Milliseconds are appended after "?" with no parameter name.
        long timNow = System.currentTimeMillis();

        return String.format(STREAM_URL_FORMAT, cdnAddress, customerId, channelId, streamKey, timNow);
    }
}
