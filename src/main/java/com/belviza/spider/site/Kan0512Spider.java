/*
 * Resolves a channel id to an HLS playlist URL by fetching the channel detail JSON for that id and
 * reading the m3u8 field of its first stream. resolve is the entry point, parseM3u8Url drives
 * requestChannel and walks the response.
 */
package com.belviza.spider.site;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.WebRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kan0512Spider extends BaseSpider {
    private static final String channelUrl = "http://mobile.kan0512.com/szh/channel_detail.php?appkey=YOUR_APP_KEY&appid=YOUR_APP_ID&channel_id=%s";

    private String requestChannel(String channelId) {
        WebRequest connection = WebRequest.get(String.format(channelUrl, channelId));
        connection.acceptCharset("UTF-8");
        String response = connection.body("UTF-8");
        return response;
    }

    /**
     * Expects the response to be a JSON array whose first object holds a channel_stream array;
     * only the first stream is used, and an empty array or a missing key throws JSONException.
     */
    private String parseM3u8Url(String channelId) throws JSONException {
        String response = requestChannel(channelId);
        JSONArray root = new JSONArray(response);
        JSONObject payload = root.getJSONObject(0);
        JSONArray streams = payload.getJSONArray("channel_stream");
        JSONObject stream = streams.getJSONObject(0);
        return stream.getString("m3u8");
    }

    @Override
    public String resolve(Context context, String id) {
        // An empty or null id returns an empty string without any request, while any failure
        // during fetch or parsing returns null, so callers see two distinct failure values.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        try {
            return parseM3u8Url(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
