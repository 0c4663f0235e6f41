/*
 * Resolves a channel URL to a direct stream address by requesting a JSON document for the channel
 * id and taking its data.durl array of mirrors. One mirror is chosen at random and returned with
 * https downgraded to http. A failure or an empty list gives an empty string.
 */
package live.player;

import android.content.Context;
import android.util.Base64;

import com.belviza.WebRequest;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class BilibiliSource extends BaseSource {
    /**
     * Decoded once when the class loads; getPlayUrl fills it with the channel id through
     * String.format.
     */
    public static final String playUrlFormat = new String(Base64.decode("aHR0cHM6Ly9hcGkubGl2ZS5iaWxpYmlsaS5jb20vcm9vbS92MS9Sb29tL3BsYXlVcmw/Y2lkPSVzJnF1YWxpdHk9NCZwbGF0Zm9ybT13ZWI=", 2));

    @Override
    public String getPlayUrl(Context context, String url) {
        try {
            String tvId = getChannelId(url);
            String res = WebRequest.get(String.format(playUrlFormat, tvId))
                    .userAgent(CommonUtil.getUserAgent())
                    .body();
            JSONObject jo = new JSONObject(res);
            // A missing data object leaves this null, the next line throws, and the catch turns
            // that into an empty result.
            JSONObject  data = jo.optJSONObject("data");
            JSONArray array = data.optJSONArray("durl");
            if (array != null && array.length() > 0) {
                // pick one of the returned mirrors at random
                JSONObject jsonObject = array.optJSONObject(new Random().nextInt(array.length()));
                String playUrl = jsonObject.optString("url");
                playUrl = playUrl.replace("https://", "http://");
                return playUrl;
            }
            return "";
        } catch (Exception e) {
        }
        return "";
    }
}
