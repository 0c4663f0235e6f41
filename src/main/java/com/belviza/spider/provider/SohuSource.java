/*
 * Resolves a channel page name into a stream URL in three requests. The channel page gives the
 * tvId, and the player JSON endpoint queried with that ID returns a data object. The address in
 * data.live is then fetched for the final JSON, and data.hls is used instead when that fetch comes
 * back empty. Empty specs give an empty string, and any parse or network failure gives null.
 */
package com.belviza.spider.provider;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.WebRequest;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import live.player.BaseSource;

public class SohuSource extends BaseSource {

    private static final String PLAYER_JSON_URL_FORMAT = "http://live.tv.sohu.com/live/player_json.jhtml?encoding=utf-8&lid=%s&ver=21&bw=1197&type=1&uid=%s&out=0&g=8&referer=%s&t=%s";

    @Override
    public String getPlayUrl(Context context, String channelUrlFormated) {
        String s = "";
        if (channelUrlFormated.contains("://")) {
            s = channelUrlFormated.split("://", 2)[1];
        }
        String result = "";
        if (TextUtils.isEmpty(s)) {
            result = "";
        } else {
            try {
                result = fetchSohuUrl(s);
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
        }
        return result;
    }

    private String fetchSohuUrl(String channelName) throws JSONException {
        String pageUrl = "http://live.tv.sohu.com/" + channelName;
        String html = fetchPageHtml(pageUrl);
        // The ID is the text after "var tvId=" up to the next ";", taken as is, including any
        // quotes.
        String lid = html.split("var tvId=")[1].split(";")[0];
        String urlFormat = PLAYER_JSON_URL_FORMAT;
        long mills = System.currentTimeMillis();
        String encodedPageUrl = URLEncoder.encode(pageUrl);
        double random = Math.random();
        // Fills in lid, then the current millisecond time as uid, the URL-encoded page address as
        // referer and a random double in [0,1) as t.
        String newUrl = String.format(urlFormat, lid, mills, encodedPageUrl, random);
        String content = fetchPageHtml(newUrl);
        JSONObject json = new JSONObject(content);
        JSONObject data = json.getJSONObject("data");
        String redirectionJsonUrl = data.getString("live");
        content = fetchPageHtml(redirectionJsonUrl);
        String url;
        if (TextUtils.isEmpty(content)) {//live地址无内容时取hls地址
            url = data.getString("hls");
        } else {//否则从live返回的json中取url
            // optString returns an empty string when the JSON has no url field. So a reachable
            // live address whose JSON lacks url yields an empty result rather than the hls
            // fallback.
            url = new JSONObject(content).optString("url");
        }
        return url;
    }

    private String fetchPageHtml(String url) {
        return WebRequest.get(url)
                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36")
                .acceptCharset("UTF-8").body("UTF-8");
    }
}
