package com.belviza.spider.provider;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.WebRequest;

import live.player.BaseSource;

public class NbtvSource extends BaseSource {

    private static final String BASE_URL = "http://m.nbtv.cn/mob/live/index.html?videoPath=";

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
                result = parseStreamUrl(s);
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
        }
        return result;
    }

    private String fetchPageHtml(String channelName) {
        String url = BASE_URL + channelName;
        return WebRequest.get(url).acceptCharset("UTF-8").body("UTF-8");
    }

    private String parseStreamUrl(String channelName) {
        // Index 2 is the text after the second "var ipdurl". It is cut at the first ";", then
        // every "=" and double quote is stripped, so ` = "u";` leaves u.
        String plist = fetchPageHtml(channelName).split("var ipdurl")[2].split(";")[0];
        plist = plist.replace("=", "").trim();
        plist = plist.replaceAll("\"", "").trim();
        String mediaSegment = plist;
        return mediaSegment;
    }
}
