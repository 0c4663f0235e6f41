/*
 * Resolves a scheme-prefixed channel id to an FLV stream URL by fetching one shared player page,
 * locating the flv_url attribute near the id, and formatting it with the channel into a fixed
 * query.
 */
package com.belviza.spider.site;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.WebRequest;

public class SxrtvSpider extends BaseSpider {
    private static final String playerUrl = "http://sns.sxrtv.com/player/player.php";
    private static final String flvUrlFormat = "%s/flvss?bitrate=512000&channel=%s&start=0&provider=www.tvmining.com";

    private String fetchPage() {
        WebRequest connection = WebRequest.get(playerUrl);
        connection.acceptCharset("UTF-8");
        String result = connection.body("UTF-8");
        return result;
    }

    private String extractFlvUrl(String id) {
        String page = fetchPage();
        String startMarker = id;
        String[] split = page.split(startMarker);
        String target = split[split.length - 2];
        String[] urlPart = target.split("flv_url=\"");
        String baseUrl = urlPart[urlPart.length - 1].split("\"")[0];
        return String.format(flvUrlFormat, baseUrl, id);
    }

    @Override
    public String resolve(Context context, String id) {
        String realId = "";
        // Without :// the result is an empty string and nothing is fetched; failures while
        // fetching or parsing give null.
        if (id.contains("://")) {
            String[] split = id.split("://", 2);
            realId = split[1];
        }
        String ret;
        if (TextUtils.isEmpty(realId)) {
            ret = "";
        } else {
            try {
                ret = extractFlvUrl(realId);
            } catch (Exception e) {
                e.printStackTrace();
                ret = null;
            }
        }
        return ret;
    }
}
