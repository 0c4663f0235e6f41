/*
 * Resolves a scheme-prefixed id to a stream URL by loading the mobile live player page for that id
 * and reading the string assigned in the page's second ipdurl declaration.
 */
package com.belviza.spider.site;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.WebRequest;

public class NbtvSpider extends BaseSpider {
    private static final String playerPageUrl = "http://m.nbtv.cn/mob/live/index.html?videoPath=";

    private String fetchPage(String id) {
        WebRequest connection = WebRequest.get(playerPageUrl + id);
        connection.acceptCharset("UTF-8");
        String response = connection.body("UTF-8");
        return response;
    }

    private String extractIpdUrl(String id) {
        String body = fetchPage(id);
        // Index 2 picks the text after the second occurrence of var ipdurl, up to the next
        // semicolon, and equals signs and quotes are then stripped. Fewer than two occurrences
        // throw, which resolve turns into null.
        String url = body.split("var ipdurl")[2].split(";")[0];
        url = url.replace("=", "").trim();
        url = url.replaceAll("\"", "");
        return url.trim();
    }

    @Override
    public String resolve(Context context, String id) {
        String realId = "";
        // Without :// the id resolves to an empty string and no page is fetched.
        if (id.contains("://")) {
            realId = id.split("://", 2)[1];
        }
        String ret;
        if (TextUtils.isEmpty(realId)) {
            ret = "";
        } else {
            try {
                ret = extractIpdUrl(realId);
            } catch (Exception e) {
                e.printStackTrace();
                ret = null;
            }
        }
        return ret;
    }
}
