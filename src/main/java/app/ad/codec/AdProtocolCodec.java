package app.ad.codec;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a template: the data is a JSON object (UTF-8) and each {{key}} of the template is replaced
 * by its value. No data leaves the template as it is.
 */
public class AdProtocolCodec {

    public static String decode(String template, byte[] data) throws JSONException {
        if (TextUtils.isEmpty(template) || data == null || data.length == 0) {
            return template;
        }
        JSONObject values = new JSONObject(new String(data, Charset.forName("UTF-8")));
        String result = template;
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            result = result.replace("{{" + key + "}}", values.optString(key));
        }
        return result;
    }
}
