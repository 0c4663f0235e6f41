/*
 * Resolves a scheme-prefixed content id to a play URL by requesting a player data endpoint with
 * fixed client headers and cutting the playUrl value out of the response text. resolve tries rate
 * 5 first and falls back to rate 4 when the first attempt yields nothing.
 */
package com.belviza.spider.site;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.WebRequest;

public class MiguSpider extends BaseSpider {
    private static final String playerDataUrl = "http://migu.cmvideo.cn/clt50/publish/clt/resource/miguvideo2/player/" +
            "playerData.jsp?contentId=%s&nodeId=&objType=videolive&rate=%s" +
            "&nt=4&st=11065&sdkVersion=22.00.02.00&playerType=4&res=MDPI" +
            "&clientId=YOUR_CLIENT_ID&filterType=1" +
            "&token=YOUR_TOKEN" +
            "&cid=238&imei=YOUR_IMEI";

    private String fetchPlayUrl(String apiUrl) {
        String response = fetchWithHeaders(apiUrl);
        String result = null;
        try {
            result = extractPlayUrl(response);
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    private String fetchWithHeaders(String apiUrl) {
        WebRequest connection = WebRequest.get(apiUrl);
        connection.header("X_UP_CLIENT_CHANNEL_ID", "YOUR_CHANNEL_ID");
        connection.header("User-Agent", "samsung-sm-n900a_android");
        connection.acceptCharset("UTF-8");
        String response = connection.body("UTF-8");
        return response;
    }

    private String extractPlayUrl(String body) {
        String playUrl = body.split("playUrl")[1].split(",")[0];
        playUrl = playUrl.replaceFirst(":", "");
        playUrl = playUrl.replace("\"", "");
        return playUrl.replace("&amp;", "&");
    }

    @Override
    public String resolve(Context context, String id) {
        String realId = "";
        // Ids without :// leave realId empty and return an empty string. Otherwise the text after
        // the first :// is the content id, with every _51 removed.
        if (id.contains("://")) {
            realId = id.split("://", 2)[1];
        }
        String ret;
        if (TextUtils.isEmpty(realId)) {
            ret = "";
        } else {
            realId = realId.replace("_51", "");
            String apiUrl = String.format(playerDataUrl, realId, "5");
            ret = fetchPlayUrl(apiUrl);
            if (TextUtils.isEmpty(ret)) {
                apiUrl = String.format(playerDataUrl, realId, "4");
                ret = fetchPlayUrl(apiUrl);
            }
        }
        return ret;
    }
}
