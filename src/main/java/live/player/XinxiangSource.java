/*
 * Resolves only the channel id "xinxiang". It fetches a JSONP response and reads its address
 * field, then passes that to resolveUrl with the same User-Agent and Referer headers. Other ids
 * and any failure give an empty string.
 */
package live.player;

import android.content.Context;

import com.belviza.WebRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新乡源
 */
public class XinxiangSource extends HeaderSource {
    @Override
    public String getPlayUrl(Context context, String url) {
        try {
            String tvId = getChannelId(url);
            if ("xinxiang".equals(tvId)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", CommonUtil.getUserAgent());
                headers.put("Referer", "http://zhibo.4000373.com/live_watch.php");

                // Both the callback suffix and the trailing cache-busting parameter take the
                // current time in milliseconds.
                String playUrl = String.format("http://api.juyun.tv/api/is_pay.php?id=8813&callback=jQuery_%s&_=%s",
                        System.currentTimeMillis(), System.currentTimeMillis());

                String res = WebRequest.get(playUrl)
                        .headers(headers)
                        .body();

                // strip the JSONP callback wrapper
                String json = res.substring(res.indexOf("({") + 1, res.lastIndexOf("}") + 1);
                // If the braces are absent, both indexes come to 0, the substring is empty, this
                // parse throws, and the result is an empty string.
                JSONObject object = new JSONObject(json);

                playUrl = object.optString("address");
                return resolveUrl(playUrl, headers);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "";
    }
}
