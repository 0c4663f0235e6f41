/*
 * Builds an HLS URL for a channel in two page requests. The channel page yields the player ID
 * inside the m2o_player div, and the channel XML request made with the name and that ID yields a
 * baseUrl. The result is that base plus "sd/live.m3u8". Failures at any step are caught in
 * getPlayUrl, which then returns an empty string.
 */
package com.belviza.spider.provider;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.WebRequest;

import live.player.BaseSource;

public class NmtvSource extends BaseSource {

    private static final String BASE_URL = "http://www.nmtv.cn/";
    /**
     * 先从频道页面取播放器id，
     * 再以频道名和id请求该地址，从中取baseUrl拼出最终的播放地址
     */
    private static final String CHANNEL_XML_URL = "http://www.nmtv.cn/m2o/player/channel_xml.php?access_token=&url=http://www.nmtv.cn/%s/&extend=&id=%s&first=1";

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
                result = resolveStreamUrl(s);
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

    private String resolveStreamUrl(String channelName) {
        // The text right after the m2o_player div's opening tag, up to the next "<", is taken as
        // the player ID.
        String plist = fetchPageHtml(BASE_URL + channelName).split("<div id=\"m2o_player\">")[1].split("<")[0].trim();
        String contents = fetchPageHtml(String.format(CHANNEL_XML_URL, channelName, plist));
        // Index 2 takes the second baseUrl attribute in the XML, up to its closing quote. A
        // missing trailing slash is added so the fixed path joins cleanly.
        String mediaSegment = contents.split("baseUrl=\"")[2].split("\"")[0].trim();
        if (!mediaSegment.endsWith("/")) {
            mediaSegment += "/";
        }
        String videoGroup = "sd/";
        return mediaSegment + videoGroup + "live.m3u8";
    }
}
