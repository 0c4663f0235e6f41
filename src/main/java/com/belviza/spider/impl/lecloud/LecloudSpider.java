/*
 * Resolves a play URL by taking a channel id and a video id from the arguments, sending a GET to
 * the playback API and returning the raw response body.
 */
package com.belviza.spider.impl.lecloud;

import android.text.TextUtils;

import com.belviza.spider.IVideoSpider;
import com.belviza.WebRequest;

public class LecloudSpider implements IVideoSpider {
    private static final String TAG = LecloudSpider.class.getSimpleName();
    private static final String PLAY_URL_FORMAT = "http://api.playback.example/api/lunbo/play?vid=%s&channelId=%s";

    private String fetchPlayUrl(String channelId, String vid) {
        String playUrl = null;
        // A null or empty channel id skips the request and returns null.
        if (!TextUtils.isEmpty(channelId)) {
            // Vid fills the first placeholder and channelId the second, the reverse of this
            // method's parameter order.
            String url = String.format(PLAY_URL_FORMAT, vid, channelId);
            WebRequest req =WebRequest.get(url);
            playUrl = req.body();
        }
        return playUrl;
    }

    @Override
    public String parse(String[] args) {
        String playUrl = null;
        // A null array or fewer than two arguments returns null without a request.
        if (args != null && args.length >= 2) {
            playUrl = fetchPlayUrl(args[0], args[1]);
        }
        return playUrl;
    }
}
