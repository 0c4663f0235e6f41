/*
 * Builds an FLV stream URL for a channel by reading one shared player page and picking the flv_url
 * base that comes before the channel name. It then adds the fixed bitrate and provider query.
 * Empty specs give an empty string and failures give null.
 */
package com.belviza.spider.provider;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.WebRequest;

import live.player.BaseSource;

public class SxrtvSource extends BaseSource {

    private static final String PLAYER_URL = "http://sns.sxrtv.com/player/player.php";
    private static final String FLV_URL_FORMAT = "%s/flvss?bitrate=512000&channel=%s&start=0&provider=www.tvmining.com";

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
                result = extractFlvUrl(s);
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
        }
        return result;
    }

    private String fetchPlayerPage() {
        return WebRequest.get(PLAYER_URL).acceptCharset("UTF-8").body("UTF-8");
    }

    private String extractFlvUrl(String channelName) {
        String html = fetchPlayerPage();
        // Takes the piece just before the last occurrence of the name; for example, "a N b N c"
        // split on N gives index 1, " b ". Note that split treats the name as a regex.
        String content = html.split(channelName)[html.split(channelName).length - 2];
        // Within that piece, the value of the last flv_url attribute, up to its closing quote, is
        // the host base.
        String url = content.split("flv_url=\"")[content.split("flv_url=\"").length - 1].split("\"")[0];
        String format = FLV_URL_FORMAT;
        url = String.format(format, url, channelName);
        return url;
    }
}
